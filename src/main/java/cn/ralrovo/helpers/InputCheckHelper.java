/*
 * Validates form input. The isRight* methods show a toast naming the problem before returning
 * false. isMobile and isEmail only match patterns and show no toast. Each isRight* check tests
 * emptiness first, then format or length.
 */
package cn.ralrovo.helpers;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入检查帮助类
 */
public class InputCheckHelper
{

    public static boolean isMobile(String str)
    {
        if(TextUtils.isEmpty(str))
        {
            return false;
        }
        // matches needs the whole string to be a 1 followed by exactly ten digits. So 13800000000
        // passes, while +8613800000000 or a 12-digit number fails.
        Pattern pattern_phone = Pattern.compile("^[1]\\d{10}"); // 验证手机号
        Matcher matcher_phone = pattern_phone.matcher(str);
        return matcher_phone.matches();
    }


    /**
     * 手机号输入检测
     */
    public static boolean isRightPhoneInput(String strPhone)
    {
        if(TextUtils.isEmpty(strPhone))
        {
            // toastEmpty always returns false, so the empty case toasts and rejects in one step.
            return toastEmpty("手机号");
        } else if(!isMobile(strPhone))
        {
            ToastHelper.showToast("手机号格式不正确");
            return false;
        }

        return true;
    }

    /**
     * 验证邮箱输入是否正确
     *
     */
    public static boolean isRightEmailInput(String email)
    {
        if(TextUtils.isEmpty(email))
        {
            return toastEmpty("邮箱");
        } else if(!isEmail(email))
        {
            ToastHelper.showToast("邮箱格式不正确");
            return false;
        }

        return true;
    }

    public static boolean isEmail(String str)
    {
        if(TextUtils.isEmpty(str))
        {
            return false;
        }
        String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern_email = Pattern.compile(check); // 验证邮箱
        Matcher matcher_email = pattern_email.matcher(str);
        return matcher_email.matches();
    }

    /**
     * 姓名输入检测
     */
    public static boolean isRightNameInput(String name)
    {
        if(TextUtils.isEmpty(name))
        {
            return toastEmpty("姓名");
        }
        return true;
    }

    /**
     * 验证码输入检测
     */
    public static boolean isRightVerifyCodeInput(String strCode)
    {
        if(TextUtils.isEmpty(strCode))
        {
            return toastEmpty("验证码");
        }
        return true;
    }

    public static boolean toastEmpty(String name)
    {
        ToastHelper.showToast(name + "不能为空");
        return false;
    }

    /**
     * 密码输入检测
     *
     */
    public static boolean isRightPasswordInput(String strPwd)
    {
        if(TextUtils.isEmpty(strPwd))
        {
            return toastEmpty("密码");
        } else if(strPwd.length() < 6 || strPwd.length() > 20)
        {
            ToastHelper.showToast("密码长度6-20位");
            return false;
        }
        return true;
    }

    /**
     * 密码再次输入检测
     *
     */
    public static boolean isRightPasswordAgainInput(String strPwd, String strPwdAgain)
    {
        // strPwd must not be null. Emptiness is not checked here, so two empty strings count as
        // matching.
        if(!strPwd.equals(strPwdAgain))
        {
            ToastHelper.showToast("两次输入的密码不一致");
            return false;
        }
        return true;
    }
}
