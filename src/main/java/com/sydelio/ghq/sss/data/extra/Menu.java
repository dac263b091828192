/*
 * Holds one settings-style menu row (icon resource, title, optional right-hand arrow, optional
 * text value) and builds two fixed row lists for screens to render. The profile page list comes
 * from a shared static list that is rebuilt on each request. The user-info list is a fresh list
 * every time.
 */
package com.sydelio.ghq.sss.data.extra;

import android.text.TextUtils;

import com.sydelio.ghq.sss.R;

import java.util.ArrayList;

public class Menu {
    int icon;
    String title;
    boolean showRightArrow;
    String content;

    /**
     * Shared backing list for getMineMenuList; every call clears and refills this same instance,
     * so any earlier caller holding it sees the rebuilt contents.
     */
    public static ArrayList<Menu> sMineMenuList = new ArrayList<>();


    public Menu(int icon, String title) {
        this(icon, title, true);
    }

    public Menu(int icon, String title, boolean showRightArrow) {
        this.icon = icon;
        this.title = title;
        this.showRightArrow = showRightArrow;
    }

    /**
     * Row that shows a text value instead of an icon; icon stays 0 here, so callers must not treat
     * these rows as having a drawable.
     */
    public Menu(String title, boolean showRightArrow, String content) {
        this.title = title;
        this.showRightArrow = showRightArrow;
        this.content = content;
        // TextUtils.isEmpty is true for both null and "", so a row built with either gets the
        // placeholder text rather than a null content value.
        if (TextUtils.isEmpty(content)) {
            this.content = "content";
        }
    }


    /**
     * Rebuilds the shared list with eight icon rows, all with the arrow shown via the two-argument
     * constructor, and returns that same static instance.
     */
    public static ArrayList<Menu> getMineMenuList() {
        sMineMenuList.clear();
        sMineMenuList.add(new Menu(R.drawable.icon_ad, "我的广告"));
        sMineMenuList.add(new Menu(R.drawable.icon_bill, "我的发票"));
        sMineMenuList.add(new Menu(R.drawable.icon_wallet, "我的钱包"));
        sMineMenuList.add(new Menu(R.drawable.icon_message, "我的消息"));
        sMineMenuList.add(new Menu(R.drawable.icon_share, "邀请好友"));
        sMineMenuList.add(new Menu(R.drawable.icon_service, "我的客服"));
        sMineMenuList.add(new Menu(R.drawable.icon_problem, "常见问题"));
        sMineMenuList.add(new Menu(R.drawable.icon_myscreen, "我的屏幕"));
        return sMineMenuList;
    }

    /**
     * Unlike getMineMenuList, builds a new list per call, so callers may change it without
     * affecting each other.
     */
    public static ArrayList<Menu> getUserInfoMenuList() {
        ArrayList<Menu> userInfoMenu = new ArrayList<>();
        userInfoMenu.add(new Menu("昵称", true, "默认昵称"));
        userInfoMenu.add(new Menu("性别", false, "男"));
        userInfoMenu.add(new Menu("生日", false, "1990年10月3日"));
        userInfoMenu.add(new Menu("SSS身份", true, "认证用户"));

        return userInfoMenu;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowRightArrow() {

        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
