/*
 * Tests that a screen's detail opens from its code, either typed into IPushNumberActivity or read
 * from a camera picture of its QR code through IPushQrCodeActivity, and that a detail whose code
 * did not load ignores its map and confirm buttons. Each step taps a view, lets the app's requests
 * be answered or the main looper run, then checks the toast, the finished screen or the intent
 * that follow() turns into the next activity, whose extras carry the code on.
 */
package com.sydelio.ghq.sss.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.IPushNumberActivity;
import com.sydelio.ghq.sss.activities.IPushQrCodeActivity;
import com.sydelio.ghq.sss.activities.ScreenDetailFromScanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ScreenCodeTest extends ScreenTest {

    /** A camera picture of the QR code that holds the text. */
    private static Bitmap picture(String text) throws Exception {
        // Encodes the text as a 240 by 240 QR matrix and copies it into an ARGB bitmap, giving the
        // scan screen an image it can decode.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int i = 0; i < pixels.length; i++) {
            // The array is row-major: index i is column i % 240 of row i / 240, so i = 241 is the
            // module at (1, 1).
            pixels[i] = matrix.get(i % 240, i / 240) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        // The stride of 240 matches the row length used to fill the array, so rows land where the
        // matrix has them.
        bitmap.setPixels(pixels, 0, 240, 0, 0, 240, 240);
        return bitmap;
    }

    @Test
    public void aTypedCodeOpensItsScreen() {
        IPushNumberActivity number = start(IPushNumberActivity.class);
        EditText input = number.findViewById(R.id.input);
        // The first tap comes with the field still empty, so the toast below is the empty-input
        // refusal.
        number.findViewById(R.id.sure).performClick();
        assertEquals("请输入屏幕编码", toast());
        input.setText("999999");
        number.findViewById(R.id.sure).performClick();
        // The check of the code is asynchronous; this waits until every request in the app's
        // Volley queue is answered before reading the toast.
        answered();
        assertEquals("屏幕编码不存在", toast());

        input.setText("100003");
        number.findViewById(R.id.sure).performClick();
        answered();
        // A known code closes the number screen and starts the detail, which follow() then opens
        // with the same intent.
        assertTrue(number.isFinishing());
        final ScreenDetailFromScanActivity screen = follow(number, ScreenDetailFromScanActivity.class);
        assertEquals("100003", screen.getIntent().getStringExtra("code"));
        // The title only appears once the detail's own request returns, so this polls the main
        // looper for up to ten seconds.
        waitFor("the screen", () -> "小白楼写字楼电梯屏".equals(text(screen, R.id.title)));
        assertEquals("编码100003", text(screen, R.id.number));
    }

    @Test
    public void aScreenThatDidNotLoadIgnoresTheMapAndConfirmButtons() {
        // Logs a user in with a paid deposit, so the taps below meet a screen whose data failed to
        // load rather than a missing user.
        userWithDeposit("13611110092");
        ScreenDetailFromScanActivity screen = start(ScreenDetailFromScanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenDetailFromScanActivity.class).putExtra("code", "999999"));
        waitFor("the answer", () -> "屏幕编码不存在".equals(toast()));
        screen.findViewById(R.id.mapGo).performClick();
        screen.findViewById(R.id.sure).performClick();
        answered();
        // No dialog at all means neither tap opened the map choice nor an order confirmation.
        assertNull("no order to confirm", ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPictureOfTheQrCodeOpensItsScreen() throws Exception {
        // With the camera permission granted up front, the scan screen starts the camera intent
        // directly, which the test then answers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IPushNumberActivity number = start(IPushNumberActivity.class);
        number.findViewById(R.id.code).performClick();
        IPushQrCodeActivity scan = follow(number, IPushQrCodeActivity.class);
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // A plain white picture holds no QR code; it comes back in the "data" extra, as a camera
        // thumbnail does, and draws the retake toast.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", blank));
        assertEquals("未识别到屏幕二维码，请重新拍照", toast());

        // The take button starts the camera again, so the next for-result intent is fetched before
        // it is answered.
        scan.findViewById(R.id.take).performClick();
        camera = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture("100005")));
        answered();
        // The decoded code is handed to the detail screen in its "code" extra, and the scan screen
        // finishes.
        assertEquals("100005", started(scan, ScreenDetailFromScanActivity.class).getStringExtra("code"));
        assertTrue(scan.isFinishing());
    }
}
