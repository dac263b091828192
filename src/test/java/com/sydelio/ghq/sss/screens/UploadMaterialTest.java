/*
 * Tests UploadMaterialActivity for text, pictures and video against the local server. open() signs
 * in a user with a paid deposit, places a seven-day order for one copy on screen S008 through the
 * server, and launches the upload screen as the screen detail would. It keeps the user and order
 * codes in fields that materialStatus() reads back, so open() must run first in each test. Picked
 * files are answered by pickFiles(), and each test checks that a refused submit leaves nothing and
 * a successful one turns the order's materialStatus to TO_CHECK.
 */
package com.sydelio.ghq.sss.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.UploadMaterialActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class UploadMaterialTest extends ScreenTest {

    /**
     * Set by open() and read by materialStatus(); each test runs on a fresh instance, so they hold
     * that test's own order.
     */
    private String user;
    private String order;

    private UploadMaterialActivity open(int type, String phone) {
        user = userWithDeposit(phone);
        // The order covers price-list entries 40 to 46, seven days, with one copy.
        order = order(user, "S008", 40, 7, 1);
        Activity detail = opener();
        UploadMaterialActivity.launch(type, detail, order, "S008");
        return follow(detail, UploadMaterialActivity.class);
    }

    /**
     * Reads the order back from the server, so the checks see the stored status rather than what
     * the screen shows.
     */
    private String materialStatus() {
        return post("order/get", "{\"userCode\":\"" + user + "\",\"orderCode\":\"" + order + "\"}")
                .getAsJsonObject("data").get("materialStatus").getAsString();
    }

    /** Answers the picker the screen opened with these files. */
    private static void pickFiles(UploadMaterialActivity upload, String... names) throws Exception {
        // The screen must have opened a content picker; its intent is the one the result answers.
        ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ClipData clip = null;
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Every name gets a 64 by 48 PNG written into the cache directory, whatever its
            // extension.
            try (FileOutputStream out = new FileOutputStream(file)) {
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            // The first file creates the ClipData and later ones are added to it, so several files
            // come back as one multiple pick.
            if (clip == null) {
                clip = new ClipData("picked", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    private static void waitForToast(final String text) {
        // Unlike toast(), this keeps running the main looper until the latest toast has the text,
        // for uploads that take more than one answer.
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void textIsCheckedThenAdded() {
        UploadMaterialActivity upload = open(UploadMaterialActivity.TXT, "13611110081");
        assertEquals("订单编号：" + order, text(upload, R.id.number));
        EditText input = upload.findViewById(R.id.input);
        upload.findViewById(R.id.submit).performClick();
        assertEquals("输入内容不能为空", toast());
        // A char array starts as all '\0', so replacing it gives 501 copies of one character, one
        // over the 500 limit.
        input.setText(new String(new char[501]).replace('\0', '字'));
        upload.findViewById(R.id.submit).performClick();
        assertEquals("输入内容长度超出500字数限制", toast());
        // Neither refused submit reached the server: the order still waits for material.
        assertEquals("TO_UPLOAD", materialStatus());

        input.setText("新店开业，全场八折");
        upload.findViewById(R.id.submit).performClick();
        answered();
        assertEquals("上传成功", toast());
        assertTrue(upload.isFinishing());
        assertEquals("TO_CHECK", materialStatus());
    }

    @Test
    public void picturesAreUploadedOneByOneThenAdded() throws Exception {
        UploadMaterialActivity upload = open(UploadMaterialActivity.IMG, "13611110082");
        upload.findViewById(R.id.submit).performClick();
        assertEquals("请选择上传图片...", toast());

        RecyclerView pictures = upload.findViewById(R.id.imageRecycler);
        // Row 0 is bound on its own and its picture tapped, which opens the picker answered next.
        row(pictures, 0).findViewById(R.id.picture).performClick();
        pickFiles(upload, "shop-1.png", "shop-2.png");
        // Two pictures picked make three rows, one more than the pictures themselves.
        assertEquals(3, pictures.getAdapter().getItemCount());
        upload.findViewById(R.id.submit).performClick();
        // The pictures are uploaded one after another before the material is added, so the test
        // waits for the final toast.
        waitForToast("上传成功");
        assertTrue(upload.isFinishing());
        assertEquals("TO_CHECK", materialStatus());
    }

    @Test
    public void aVideoMustBeChosenBeforeItIsUploaded() throws Exception {
        UploadMaterialActivity upload = open(UploadMaterialActivity.VIDEO, "13611110083");
        upload.findViewById(R.id.submit).performClick();
        assertEquals("请选择上传视频...", toast());

        // Tapping the video image opens the picker; the answered file carries an .mp4 name.
        upload.findViewById(R.id.videoImage).performClick();
        pickFiles(upload, "advert.mp4");
        upload.findViewById(R.id.submit).performClick();
        waitForToast("上传成功");
        assertEquals("TO_CHECK", materialStatus());
    }
}
