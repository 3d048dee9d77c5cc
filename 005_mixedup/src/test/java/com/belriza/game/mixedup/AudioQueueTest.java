package com.belriza.game.mixedup;

import static org.junit.Assert.assertEquals;

import java.applet.AudioClip;

import org.junit.Test;

/** The sound queue that the effects and the music play through. */
public class AudioQueueTest {

	private volatile int played;

	@Test
	public void everyQueuedSoundPlaysWhileTheGameKeepsQueueing() throws Exception {
		AudioClip clip = new AudioClip() {
			public void play() {
				played++;
			}

			public void loop() {
			}

			public void stop() {
			}
		};
		AudioQueue queue = new AudioQueue();
		int queued = 0;
		for (; queued < 20000; queued++) {
			queue.play(clip);
		}
		// A sound queued while the queue is busy waits for the next one, so one more is queued
		// now and then until all have played.
		long end = System.currentTimeMillis() + 20000;
		while (played < queued && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			queue.play(clip);
			queued++;
		}
		queue.shutdown();
		assertEquals(queued, played);
	}

	@Test
	public void aSoundQueuedWhileAnotherPlaysIsPlayedWithoutAFurtherOne() throws Exception {
		final AudioQueue queue = new AudioQueue();
		final AudioClip second = new AudioClip() {
			public void play() {
				played++;
			}

			public void loop() {
			}

			public void stop() {
			}
		};
		AudioClip first = new AudioClip() {
			public void play() {
				// the game queues the next sound while this one is being played
				Thread game = new Thread(() -> queue.play(second));
				game.start();
				while (game.getState() != Thread.State.BLOCKED && game.isAlive()) {
					Thread.yield();
				}
			}

			public void loop() {
			}

			public void stop() {
			}
		};
		queue.play(first);
		long end = System.currentTimeMillis() + 5000;
		while (played == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		try {
			assertEquals(1, played);
		} finally {
			queue.shutdown();
		}
	}
}
