// Stand-in for the Speex voice recorder (a microphone device): records silence into the given file as an Ogg Speex clip.
package com.gauss.recorder;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SpeexRecorder implements Runnable {
	private final String path;
	/** Callbacks are posted here as Runnables, never as messages (callers read any message as a signal). */
	private final Handler handler;
	private boolean recording;
	private long startTime;
	private TimerStart timerStart;
	private SpeexRecorderWriteAudioOKListener writeAudioOKListener;

	public SpeexRecorder(String path) {
		this(path, null);
	}

	public SpeexRecorder(String path, Handler handler) {
		this.path = path;
		this.handler = handler;
	}

	public void setTimerStart(TimerStart timerStart) {
		this.timerStart = timerStart;
	}

	public void setSpeexRecorderWriteAudioOKListener(SpeexRecorderWriteAudioOKListener listener) {
		this.writeAudioOKListener = listener;
	}

	public void startRecorder() {
		setRecording(true);
	}

	/** Run on a thread of its own, the recorder starts capturing there. */
	@Override
	public void run() {
		setRecording(true);
	}

	/**
	 * true starts capture (timerStartOn follows); false ends it: the file is complete when this returns, with one
	 * silent 20 ms frame per 20 ms recorded, then afterWriteAudio follows.
	 */
	public synchronized void setRecording(boolean recording) {
		if (recording == this.recording) {
			return;
		}
		this.recording = recording;
		if (recording) {
			startTime = System.currentTimeMillis();
			if (timerStart != null) {
				deliver(new Runnable() {
					@Override
					public void run() {
						timerStart.timerStartOn();
					}
				});
			}
			return;
		}
		try {
			writeFile((int) Math.max(1, (System.currentTimeMillis() - startTime) / 20));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		if (writeAudioOKListener != null) {
			deliver(new Runnable() {
				@Override
				public void run() {
					writeAudioOKListener.afterWriteAudio();
				}
			});
		}
	}

	private void deliver(Runnable r) {
		if (handler != null) {
			handler.post(r);
		} else {
			r.run();
		}
	}

	/** Narrowband 8 kHz mono; each packet is one "null mode" frame (5 zero bits plus terminator), decoded as silence. */
	private void writeFile(int frames) throws IOException {
		try (OutputStream out = new FileOutputStream(path)) {
			ByteBuffer head = ByteBuffer.allocate(80).order(ByteOrder.LITTLE_ENDIAN);
			head.put("Speex   1.2rc1".getBytes(StandardCharsets.US_ASCII)).position(28);
			// version id, header size, rate, mode, bitstream version, channels, bitrate, frame size, vbr,
			// frames per packet, extra headers, 2 reserved
			for (int v : new int[] { 1, 80, 8000, 0, 4, 1, -1, 160, 0, 1, 0, 0, 0 }) {
				head.putInt(v);
			}
			writePage(out, 2, 0, 0, head.array(), 1);
			byte[] vendor = "SpeexRecorder".getBytes(StandardCharsets.US_ASCII);
			ByteBuffer comments = ByteBuffer.allocate(8 + vendor.length).order(ByteOrder.LITTLE_ENDIAN);
			comments.putInt(vendor.length).put(vendor).putInt(0);
			writePage(out, 0, 0, 1, comments.array(), 1);
			for (int seq = 2, done = 0; done < frames; seq++) {
				int n = Math.min(255, frames - done);
				done += n;
				byte[] packets = new byte[n];
				Arrays.fill(packets, (byte) 0x03);
				writePage(out, done == frames ? 4 : 0, done * 160L, seq, packets, n);
			}
		}
	}

	/** One Ogg page of equally sized packets (each under 255 bytes), with its CRC. */
	private void writePage(OutputStream out, int flags, long granule, int seq, byte[] data, int packets)
			throws IOException {
		ByteBuffer page = ByteBuffer.allocate(27 + packets + data.length).order(ByteOrder.LITTLE_ENDIAN);
		page.put("OggS".getBytes(StandardCharsets.US_ASCII)).put((byte) 0).put((byte) flags).putLong(granule)
				.putInt(path.hashCode()).putInt(seq).putInt(0).put((byte) packets);
		for (int i = 0; i < packets; i++) {
			page.put((byte) (data.length / packets));
		}
		page.put(data);
		int crc = 0;
		for (byte b : page.array()) {
			crc ^= (b & 0xff) << 24;
			for (int i = 0; i < 8; i++) {
				crc = crc < 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
			}
		}
		page.putInt(22, crc);
		out.write(page.array());
	}

	public interface TimerStart {
		void timerStartOn();
	}

	public interface SpeexRecorderWriteAudioOKListener {
		void afterWriteAudio();
	}
}
