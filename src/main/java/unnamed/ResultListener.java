/*
 * Callback that receives a result string with the id its caller was given.
 */
package unnamed;

public interface ResultListener
{
    public void onResult(int callback, String str);
}
