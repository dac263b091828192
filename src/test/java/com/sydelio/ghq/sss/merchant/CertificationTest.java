/*
 * Checks the merchant certification form: the person and company variants each refuse submission
 * one missing field at a time in a fixed order, a complete submission leaves a PRECHECK record on
 * the server, and an already certified record is shown read-only. certification() reaches the form
 * through the business centre's certification row once that row is clickable, then waits for the
 * dialog shown on opening to close. type, upload and refused fill or check one field at a time,
 * and submitted confirms the final notice, checks that the form finishes and returns the record
 * that detail() fetches.
 */
package com.sydelio.ghq.sss.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sydelio.ghq.sss.R;
import com.sydelio.ghq.sss.activities.BusinessCenterActivity;
import com.sydelio.ghq.sss.activities.BusinessCertificationActivity;
import com.sydelio.ghq.sss.widget.CommomDialog;
import com.sydelio.ghq.sss.widget.PhotoDialog;

import org.junit.Test;

public class CertificationTest extends MerchantTest {

    /** The certification screen, opened from the business centre's certification row. */
    private static BusinessCertificationActivity certification() {
        BusinessCenterActivity centre = start(BusinessCenterActivity.class);
        View row = centre.findViewById(R.id.businesscenter_certification);
        // The row only becomes clickable once the merchant has loaded, so clicking before then
        // would open nothing.
        waitFor("the merchant", row::isClickable);
        row.performClick();
        BusinessCertificationActivity form = follow(centre, BusinessCertificationActivity.class);
        // The closing of the latest dialog is taken as the sign that the stored record has been
        // loaded into the form.
        waitFor("the record", () -> !dialog().isShowing());
        return form;
    }

    /** Submits and expects the refusal of the first empty field. */
    private static void refused(BusinessCertificationActivity form, String message) {
        form.findViewById(R.id.submit).performClick();
        // The refusal toast is checked right after the click, with no wait, so it must be shown
        // synchronously.
        assertEquals(message, toast());
    }

    private static void type(BusinessCertificationActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Picks a picture for the image and waits for its upload. */
    private static void upload(BusinessCertificationActivity form, int image) {
        form.findViewById(image).performClick();
        pickPicture(form);
        // The dialog that is latest right after the pick is taken as the upload's, and its closing
        // as the upload's end.
        Dialog uploading = dialog();
        waitFor("the upload", () -> !uploading.isShowing());
    }

    /** Submits the complete form, closes the notice and returns the record the server keeps. */
    private static JsonObject submitted(BusinessCertificationActivity form) {
        form.findViewById(R.id.submit).performClick();
        waitFor("the notice", () -> dialog() instanceof CommomDialog);
        assertEquals("您的信息已提交，请耐心等待审核", text(dialog().findViewById(R.id.content)));
        // Tapping submit in the notice must close the form before the stored record is checked.
        tapInDialog(R.id.submit);
        assertTrue(form.isFinishing());
        JsonObject record = detail();
        assertEquals("PRECHECK", record.get("authenticationStatus").getAsString());
        return record;
    }

    @Test
    public void aPersonGivesNameNumberAndBothSidesOfTheIdCardInThisOrder() {
        login("13509090021");
        BusinessCertificationActivity form = certification();
        // Each refusal names the next missing field, so the fields are filled strictly in this
        // order: name, number, front photo, back photo.
        refused(form, "请输入姓名");
        type(form, R.id.businesscertification_ID_name, "张三");
        refused(form, "请输入证件号码");
        type(form, R.id.businesscertification_ID_num, "120101199001011234");
        refused(form, "请上传身份证正面照");
        upload(form, R.id.businesscertification_ID_imgFront);
        refused(form, "请上传身份证背面照");
        upload(form, R.id.businesscertification_ID_imgBehind);

        JsonObject record = submitted(form);
        // The stored typeCode is 1 for a person and 2 for a company.
        assertEquals("1", record.get("typeCode").getAsString());
        assertEquals("张三", record.get("certificatesName").getAsString());
        assertFalse(record.get("idFrontImage").getAsString().isEmpty());
        assertFalse(record.get("idBackImage").getAsString().isEmpty());
    }

    @Test
    public void aCompanyGivesNameNumberAndLicenceInThisOrder() {
        login("13509090022");
        BusinessCertificationActivity form = certification();
        form.findViewById(R.id.cardType).performClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("我是企业", text(form, R.id.cardType));
        assertEquals(View.GONE, form.findViewById(R.id.businesscertification_ID).getVisibility());
        refused(form, "请输入企业名称");
        type(form, R.id.businesscertification_businessLicense_name, "某某传媒有限公司");
        refused(form, "请输入证件号码");
        type(form, R.id.businesscertification_businessLicense_num, "91120105MA05K8XQ1A");
        refused(form, "请上传营业执照电子版");
        upload(form, R.id.businesscertification_businessLicense_img);

        JsonObject record = submitted(form);
        assertEquals("2", record.get("typeCode").getAsString());
        assertFalse(record.get("businessLicenseImage").getAsString().isEmpty());
    }

    @Test
    public void aCertifiedRecordIsShownReadOnlyAndItsImagesOpenLarge() {
        // This user's record is already certified, so its fields are disabled and the submit
        // button is gone.
        login("13900000000");
        BusinessCertificationActivity form = certification();
        assertEquals("赵小雨", text(form, R.id.businesscertification_ID_name));
        assertFalse(form.findViewById(R.id.businesscertification_ID_name).isEnabled());
        assertEquals(View.GONE, form.findViewById(R.id.submit).getVisibility());
        // Tapping a stored image opens it large in a PhotoDialog.
        form.findViewById(R.id.businesscertification_ID_imgBehind).performClick();
        assertTrue(dialog() instanceof PhotoDialog);

        // A second login makes certification() open the company record, with the licence section
        // shown.
        login("13000000000");
        BusinessCertificationActivity company = certification();
        assertEquals("我是企业", text(company, R.id.cardType));
        assertEquals(View.VISIBLE, company.findViewById(R.id.businesscertification_businessLicense).getVisibility());
        assertEquals("天津老李传媒有限公司", text(company, R.id.businesscertification_businessLicense_name));
    }
}
