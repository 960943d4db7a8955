/*
 * Opens the footprint map with a share id of "t9". The test waits for overlays to appear and
 * checks the request's shareLocusId and the order and kind of the overlays drawn from the default
 * reply.
 */
package com.torviza.seeyou.ui.YTX.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapTraceActivityTest {

    @Test
    public void aSharedFootprintIsDrawnAsARoute() {
        BackendServer backend = Backend.fresh();
        // The id extra is what the screen sends as shareLocusId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaiduMapTraceActivity.class).putExtra("id", "t9");
        BaiduMapTraceActivity activity = Robolectric.buildActivity(BaiduMapTraceActivity.class, intent).setup().get();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        // The map starts with no overlays, so any overlay means the footprint reply has been
        // drawn.
        Backend.await(() -> !map.getOverlays().isEmpty());
        assertEquals("t9", backend.last("/locus/get.json").params.get("shareLocusId"));
        // the route through the three points, and markers at its start and end
        assertEquals(3, map.getOverlays().size());
        // Overlay 0 is the route itself. The latitudes 22.5431 and 22.5520 on overlays 1 and 2 are
        // the first and last points of the default footprint reply.
        assertFalse(map.getOverlays().get(0) instanceof Marker);
        assertEquals(22.5431, ((Marker) map.getOverlays().get(1)).getPosition().latitude, 1e-9);
        assertEquals(22.5520, ((Marker) map.getOverlays().get(2)).getPosition().latitude, 1e-9);
    }
}
