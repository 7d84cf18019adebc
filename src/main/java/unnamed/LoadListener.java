package unnamed;

/**
 * Told by the Loader when a load ends, starts again or is retried.
 */
public interface LoadListener
{
    public void onFinish();

    public void onRetry();

    public void onRestart();
}
