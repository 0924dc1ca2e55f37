package rmkj.lib.view.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickDelayerTest {
	private int clicks;

	@Test
	public void secondClickWithinDelayIsIgnored() {
		View button = new View(RuntimeEnvironment.getApplication());
		button.setOnClickListener(new ClickDelayer(2000) {
			@Override
			public void onClickDelay(View v) {
				clicks++;
			}
		});
		button.performClick();
		button.performClick();
		assertEquals(1, clicks);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		button.performClick();
		assertEquals(2, clicks);
	}
}
