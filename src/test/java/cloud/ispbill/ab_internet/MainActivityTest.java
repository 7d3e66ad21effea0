/*
 * Starts MainActivity under Robolectric and checks that onCreate left a provider bound to the
 * activity that already answers network queries.
 */
package cloud.ispbill.ab_internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndItsProviderAnswers() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(activity, activity.deviceInfoProvider.context);
        // Only these two keys are checked because they are present even when no network is active.
        Map info = activity.deviceInfoProvider.getNetworkInfo();
        assertTrue(info.containsKey("connected"));
        assertTrue(info.containsKey("type"));
    }
}
