/*
 * Opens five named RMS record stores at construction, creating any that are missing; if an open
 * fails, that field stays null. Three stores hold decimal text: add methods append a string, and
 * read methods parse every record, returning the last value parsed. Two stores hold one 4-byte int
 * per record: write methods append a whole array, and read methods fetch by 0-based index. Each
 * read caches its last good value and returns it when a read fails.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveStore {
	public RecordStore levelStore = null;
	public RecordStore totalBananaStore = null;
	private RecordStore ganuStore = null;
	public RecordStore scoreStore = null;
	public RecordStore bananaStore = null;
	
	private int scoreCache;
	private int bananaCache;
	private int levelCache;
	private int ganuCache;
	private int totalBananaCache;

	public SaveStore() {
		try {
			// true creates the store if absent; a null field makes later calls throw, and their
			// own catch blocks absorb that.
			ganuStore = RecordStore.openRecordStore("Ganu", true); // Ganu
																	// RecordStore
		} catch (Exception e) {
		}

		try {
			levelStore = RecordStore.openRecordStore("Level", true); // Level
																		// RecordStore
		} catch (Exception e) {
		}

		try {
			scoreStore = RecordStore.openRecordStore("Score", true); // Score
																		// RecordStore
		} catch (Exception e) {
		}

		try {
			bananaStore = RecordStore.openRecordStore("Banana", true); // Banana
																		// RecordStore
		} catch (Exception e) {
		}

		try {
			totalBananaStore = RecordStore.openRecordStore("TotalBanana", true);// TotalBanana
																				// RecordStore
		} catch (Exception e) {
		}

	}

	public final synchronized void addGanuRecord(String data) {

		byte[] recData = data.getBytes();
		try {
			ganuStore.addRecord(recData, 0, recData.length);
		} catch (Exception e) {
		}
	}

	public final int readGanu() {
		try {
			// The buffer starts at 5 bytes and grows for larger records, and getRecord's return
			// value limits parsing to the bytes actually copied. Records "3" then "7" yield 7; a
			// record that fails to parse stops the loop, and the value parsed before it stays.
			byte[] buffer = new byte[5];
			for (int i = 1; i <= ganuStore.getNumRecords(); i++) {
				if (ganuStore.getRecordSize(i) > buffer.length)
					buffer = new byte[ganuStore.getRecordSize(i)];
				int size = ganuStore.getRecord(i, buffer, 0);
				ganuCache = Integer.parseInt(new String(buffer, 0, size));
			}

		} catch (Exception e) {
		}
		return ganuCache;
	}

	public final synchronized void addLevelRecord(String data) {

		byte[] recData = data.getBytes();
		try {
			levelStore.addRecord(recData, 0, recData.length);
		} catch (Exception e) {
		}
	}

	public final int readLevel() {
		try {
			byte[] buffer = new byte[5];
			// Same scheme as readGanu; Ball.flyOff rewrites record 1, so a single-record store
			// yields the unlocked level count.
			for (int i = 1; i <= levelStore.getNumRecords(); i++) {
				if (levelStore.getRecordSize(i) > buffer.length)
					buffer = new byte[levelStore.getRecordSize(i)];
				int size = levelStore.getRecord(i, buffer, 0);
				levelCache = Integer.parseInt(new String(buffer, 0, size));
			}

		} catch (Exception e) {
		}
		return levelCache;
	}

	public final synchronized void addTotalBananaRecord(String data) {

		byte[] recData = data.getBytes();
		try {
			totalBananaStore.addRecord(recData, 0, recData.length);
		} catch (Exception e) {
		}
	}

	public final int readTotalBanana() {
		try {
			byte[] buffer = new byte[5];
			// Same scheme; with one record this is the running total Ball.flyOff writes.
			for (int i = 1; i <= totalBananaStore.getNumRecords(); i++) {
				if (totalBananaStore.getRecordSize(i) > buffer.length)
					buffer = new byte[totalBananaStore.getRecordSize(i)];
				int size = totalBananaStore.getRecord(i, buffer, 0);
				totalBananaCache = Integer.parseInt(new String(buffer, 0, size));
			}

		} catch (Exception e) {
		}
		return totalBananaCache;
	}

	public final void writeScores(int[] values) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bytes);
			// reset after each record keeps every record exactly 4 bytes. Record ids run from 1 in
			// a fresh store, so values[i] lands at id i + 1, which readScore(i) and Ball.flyOff
			// rely on.
			for (int i = 0; i < values.length; i++) {
				dataOut.writeInt(values[i]);
				dataOut.flush();
				byte[] tmpData = bytes.toByteArray();
				scoreStore.addRecord(tmpData, 0, tmpData.length);
				bytes.reset();
			}
			bytes.close();
			dataOut.close();
		} catch (Exception aEx) {
		}
	}

	public final int readScore(int index) {
		try {
			// The stream already wraps the buffer, so filling it afterwards is enough. Only the
			// first 4 bytes are read, and index 0 maps to record 1. On failure the value from the
			// last successful call, at any index, is returned.
			byte[] tmpData = new byte[60];
			ByteArrayInputStream bytes = new ByteArrayInputStream(tmpData);
			DataInputStream dataIn = new DataInputStream(bytes);
			scoreStore.getRecord(index + 1, tmpData, 0);
			scoreCache = dataIn.readInt();
			bytes.reset();
			bytes.close();
			dataIn.close();
		} catch (Exception aEx) {
		}
		return scoreCache;
	}

	public final void writeBananas(int[] values) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(bytes);
			// Same layout as writeScores, one 4-byte int per record; Ball.flyOff later overwrites
			// these records with setRecord.
			for (int i = 0; i < values.length; i++) {
				dataOut.writeInt(values[i]);
				dataOut.flush();
				byte[] tmpData = bytes.toByteArray();
				bananaStore.addRecord(tmpData, 0, tmpData.length);
				bytes.reset();
			}
			bytes.close();
			dataOut.close();
		} catch (Exception aEx) {
		}
	}

	public final int readBanana(int index) {
		try {
			byte[] tmpData = new byte[60];
			ByteArrayInputStream bytes = new ByteArrayInputStream(tmpData);
			DataInputStream dataIn = new DataInputStream(bytes);
			// Same read as readScore, with the same fallback to the previously cached value.
			bananaStore.getRecord(index + 1, tmpData, 0);
			bananaCache = dataIn.readInt();
			bytes.reset();
			bytes.close();
			dataIn.close();
		} catch (Exception aEx) {
		}
		return bananaCache;
	}

}
