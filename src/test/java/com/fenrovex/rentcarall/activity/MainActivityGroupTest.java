/*
 * Checks the company-car tab of MainActivity, using GroupCarTest helpers such as companyTab,
 * markers, carRow and waitingScreen. The first test walks the map: each return-point marker opens
 * a panel listing the cars that can be asked for, and a tap on empty map hides it. The second test
 * shows that a newly started MainActivity reopens GroupOperationActivity. While the ask is
 * unconfirmed it opens in the waiting view, and once the backend confirms the ask it opens in the
 * running view.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MainActivityGroupTest extends GroupCarTest {
    @Test
    public void companyTabShowsTheReturnPointsWithTheCarsToAskFor() {
        MainActivity main = companyTab();
        assertTrue(((RadioButton) main.findViewById(R.id.rbGroup)).isChecked());
        List<Marker> points = markers(main);
        // Marker order follows the backend's list of return points: index 0 is the headquarters
        // point with two cars, index 1 the other point with one.
        assertEquals(38.0302, points.get(0).getPosition().latitude, 1e-9);
        assertEquals(114.5451, points.get(1).getPosition().longitude, 1e-9);
        View panel = main.findViewById(R.id.llNetworkPanel);

        // Clicking index 1 before index 0 shows the panel is refilled for each marker rather than
        // kept from the first click.
        map(main).clickMarker(points.get(1));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("研发中心停车场", text(main, R.id.networkName));
        assertEquals("1", text(main, R.id.networkCarCount));
        assertEquals("冀A·G4003", text(carRow(main, 0), R.id.carNo));

        map(main).clickMarker(points.get(0));
        assertEquals("公司总部停车场", text(main, R.id.networkName));
        assertEquals("总部大楼地下一层", text(main, R.id.networkContent));
        assertEquals("2", text(main, R.id.networkCarCount));
        assertEquals("冀A·G4002", text(carRow(main, 1), R.id.carNo));
        assertEquals("奇瑞EQ 公务车", text(carRow(main, 1), R.id.carContent));

        // a tap beside the points closes the panel
        map(main).clickMap(new LatLng(38.0, 114.0));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void resumesTheWaitingAskAndThenTheArrangedCarOnStart() {
        // With auto-confirm off the ask stays pending, so the freshly built MainActivity has a
        // waiting ask to resume.
        backend.setAutoConfirm(false);
        waitingScreen(companyTab(), 0, 0);
        GroupOperationActivity waiting = waitStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), GroupOperationActivity.class);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.tvOrderTitle).getVisibility());
        assertEquals("冀A·G4001", text(waiting, R.id.carNo));

        // Confirming the first recorded ask by its id arranges the car, and a second MainActivity
        // instance must then open the running view.
        backend.confirmAsk(backend.records("asks").get(0).get("id").getAsLong());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GroupOperationActivity using = waitStarted(main, GroupOperationActivity.class);
        assertEquals(View.VISIBLE, using.findViewById(R.id.llRunTitle).getVisibility());
        assertTrue(using.findViewById(R.id.btnCarOver).isEnabled());
        // The rent time is shown as a range joined by " - ".
        assertTrue(text(using, R.id.rentTime).contains(" - "));
        View useCar = main.findViewById(R.id.btnUseCar);
        assertEquals(View.VISIBLE, useCar.getVisibility());
        click(useCar);
        // Once a car is arranged, the main screen's use-car button opens GroupOperationActivity
        // again.
        assertEquals(GroupOperationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
