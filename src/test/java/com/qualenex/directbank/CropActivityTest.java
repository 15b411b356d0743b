package com.qualenex.directbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.talrolia.intelligenceportal.TestApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.base.support.session.AppSession;

/** The crop screen, opened through the bank library's session with the picture and the crop it asks for. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Object> reported = new ArrayList<>();

    private CropActivity open(Map<String, Object> params) {
        Activity host = Robolectric.setupActivity(Activity.class);
        AppSession.start(host, CropActivity.class, params, reported::add);
        return Robolectric.buildActivity(CropActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void saveWritesTheCropAtTheAskedAspectAndSizeAndReportsIt() throws Exception {
        File input = folder.newFile("in.png");
        try (FileOutputStream out = new FileOutputStream(input)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String output = new File(folder.getRoot(), "crop/out.jpg").getPath();
        Map<String, Object> params = new HashMap<>();
        params.put("InputUri", Uri.fromFile(input));
        params.put("OutputPath", output);
        params.put("AspectX", 1);
        params.put("AspectY", 1);
        params.put("MaxWidth", 120);
        params.put("MaxHeight", 120);
        CropActivity crop = open(params);
        assertEquals("保存", ((TextView) crop.findViewById(R.id.tvRight)).getText().toString());

        crop.findViewById(R.id.flRight).performClick();
        assertEquals(output, reported.get(0));
        assertTrue(crop.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(output);
        assertEquals(120, saved.getWidth());
        assertEquals(120, saved.getHeight());
    }

    @Test
    public void withoutAnOutputPathTheScreenAsksForAnotherPictureAndCloses() {
        CropActivity crop = open(new HashMap<>());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请重新选择图片", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle(50);
        assertTrue(crop.isFinishing());
        assertTrue(reported.isEmpty());
    }
}
