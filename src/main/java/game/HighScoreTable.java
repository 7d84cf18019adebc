package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Tabela de recordes: seis posicoes ordenadas e uma entrada extra
 * no indice 6.
 */
public final class HighScoreTable {
    
	String[] labels;
	String[] names;
	private String[] extras = null;
	int[]   levels;
	int[]   scores;
	int[] times = null;
	
	boolean changed = false;
	
	/** Empty record store data constructor. */
	public HighScoreTable() {
		labels = new String[7];
		names = new String[7];
		extras = new String[7];
		levels = new    int[7];
		scores = new    int[7];
		times = new int[7];
		
		for (int i = 0; i < 6; i++) {
			labels[i] = "--------";
			names[i] = "--------";
			extras[i] = "--------";
			levels[i] = 0;
			scores[i] = 0;
			times[i] = 0;
		}
		
		// Slot 6 is outside the 0 to 5 range that insertScore scans, so it only changes through
		// load; it is still saved and loaded with the ranked slots.
		labels[6] = "";
		names[6] = "";
		levels[6] = 0;
		scores[6] = 0;
		extras[6] = "";
		times[6] = 0;
	}
	
	/** Inserts a score on an highscore slot. */
	public final void insertScore(String name, int score) {
		
		boolean success = false;
		
		//se ele ja esta na tabela com um recorde menor, atualiza o recorde dele
		for (int i=0; i<6; i++) {
			
			// A matching name with a higher score is raised and moved up past the lower scores
			// ranked above it, and ends the loop; an equal or lower score keeps the listed record,
			// and the name is not placed a second time.
			if (names[i].equals(name)) {
				if (score > scores[i]) {
					for (; i > 0 && score > scores[i - 1]; i--) {
						names[i] = names[i - 1];
						scores[i] = scores[i - 1];
					}
					names[i] = name;
					scores[i] = score;
				}
				
				//setar o final do loop
				i = 6; success = true;
			}
		}
		
		if(!success) {
			//ver se existe uma colocacao para ele
			for (int i=0; i<6; i++) {
				if (score > scores[i]) {
					success = true;

					//ve se eh o ultimo!
					if (i == 5) {
						names[i] = name;
						scores[i] = score;
						//marca para parar o loop
						i = 6;
					}
					else {
						//faz o shift para baixo
						for (int j = 5; j > i; --j) {
							// Copying from slot 5 upward moves names and scores one slot down, so
							// the old slot 5 entry is dropped.
							names[j] = names[j-1];
							scores[j] = scores[j-1];
						}
						 //coloca o recorde nessa posicao
						names[i] = name;
						scores[i] = score;
						i = 6;
					}
				}
			}
		}
		System.out.println("Atualizou Recordes Suicida: " + success);
	}
	
	/** Saves the highscore records to the game store. */
	public final void save() {
		
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("CF.rec", true);
			
			if (rs.getNumRecords() == 0) {
				byte[] temp = toBytes();
				rs.addRecord(temp, 0, temp.length);
			}
			//1 record in addRecord
			else {
				byte[] temp = toBytes();
				// The first record added to an empty RecordStore gets ID 1, which is the record
				// overwritten here.
				rs.setRecord(1, temp, 0, temp.length);
			}
			System.out.println("Salvou Recordes");
		}
		catch (RecordStoreFullException rsfe) {
			rsfe.printStackTrace();
		}
		catch (RecordStoreNotFoundException rsnfe) {
			rsnfe.printStackTrace();
		}
		catch (RecordStoreException rse) {
			rse.printStackTrace();
		}
		finally {
			// closed whether or not the write went through
			if (rs != null) {
				try {
					rs.closeRecordStore();
				}
				catch (RecordStoreException rse) {
					rse.printStackTrace();
				}
			}
		}
	}
	
	/** Converts this object's data to a stream of bytes. */
	public final byte[] toBytes() {
		
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(byteStream);
		
		for (int i = 0; i < 7; i++) {
			try {
				// Each entry is three UTF strings then three ints, in this order. load reads the
				// same order, so change both together. writeUTF throws NullPointerException on a
				// null string.
				data.writeUTF(labels[i]);
				data.writeUTF(names[i]);
				data.writeUTF(extras[i]);
				data.writeInt(levels[i]);
				data.writeInt(scores[i]);
				data.writeInt(times[i]);
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		
		return byteStream.toByteArray();
	}
	
	/** Loads this object's data from a stream of bytes. */
	public final void load(byte[] bytes) {
		
		ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
		
		DataInputStream data = new DataInputStream(byteStream);
		
		// Arrays are recreated in pairs when either one is null, so the other one's contents are
		// discarded.
		if (labels == null || levels == null) {
			labels = new String[7];
			levels = new int[7];
		}
		if (names == null || scores == null) {
			names = new String[7];
			scores = new int[7];
		}
		if (extras == null || times == null) {
			extras = new String[7];
			times = new int[7];
		}
		
		for (int i = 0; i < 7; i++) {
			try {
				labels[i] = data.readUTF();
				names[i] = data.readUTF();
				extras[i] = data.readUTF();
				levels[i] = data.readInt();
				scores[i] = data.readInt();
				times[i] = data.readInt();
			}
			catch (IOException ioe) {
				// On a short buffer every later read fails too. Fields read before the failure
				// hold the new values and the rest keep their old ones.
				ioe.printStackTrace();
			}
		}
	}
}
