package com.sky.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame-list cache that the frame list and the editor keep in PreferenceStore. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    private static FrameModel frame(String id, String url) {
        FrameModel model = new FrameModel();
        model.fid = id;
        model.furl = url;
        model.fdir = "dir" + id;
        model.fthumburl = url + ".thumb";
        return model;
    }

    @Test
    public void readsBeforeInitGiveEmptyThenTheStoredFrameListComesBack() {
        Context context = RuntimeEnvironment.getApplication();
        // The first read only initialises the store.
        assertNull(PreferenceStore.getObject(context, "frames"));
        assertEquals("", PreferenceStore.getString(context, "absent"));

        ArrayList<FrameModel> frames = new ArrayList<>();
        frames.add(frame("1", "file:///a.png"));
        frames.add(frame("2", "file:///b.png"));
        PreferenceStore.putObject(context, "frames", frames);

        @SuppressWarnings("unchecked")
        ArrayList<FrameModel> back = (ArrayList<FrameModel>) PreferenceStore.getObject(context, "frames");
        assertEquals(2, back.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(frames.get(i).fid, back.get(i).fid);
            assertEquals(frames.get(i).furl, back.get(i).furl);
            assertEquals(frames.get(i).fdir, back.get(i).fdir);
            assertEquals(frames.get(i).fthumburl, back.get(i).fthumburl);
        }
    }
}
