/*
 * Caches two process-wide lists for the login screens: recently used login users, and country/area
 * dial prefixes. initCountryAreaData must run first; it fills the country list once from the
 * bundled XML resource. getCountryAreaList relabels and sorts that same list in place.
 * getDefaultCountry looks up a prefix by the device locale's country code.
 */
package com.dalvafen.modulelogin.business.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.R;
import com.dalvafen.modulelogin.business.country.CountryAreaBean;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class LoginDataCache {

    private static final String TAG = "LoginDataCache";

    /**
     * Created empty on first read; the setter may store any list, and storing null only causes a
     * new empty list on the next read.
     */
    private static List<UsualLoginUserInfo> sUsualLoginUserList;
    private static List<CountryAreaBean> sCountryAreaList = new ArrayList<>();

    /**
     * 获取常用登录用户列表
     */
    public static List<UsualLoginUserInfo> getUsualLoginUserList() {
        if (sUsualLoginUserList == null) {
            sUsualLoginUserList = new ArrayList<>();
        }
        return sUsualLoginUserList;
    }

    public static void setUsualLoginUserList(List<UsualLoginUserInfo> userList) {
        sUsualLoginUserList = userList;
    }

    /**
     * 获取国家集合
     *
     * @param isChinese 是否按中文名称显示和排序
     * @return 国家集合
     */
    public static List<CountryAreaBean> getCountryAreaList(boolean isChinese) {

        if (sCountryAreaList == null) {
            sCountryAreaList = new ArrayList<>();
        }

        // Overwrites each stored display name with the one for the requested language, so the
        // names reflect the most recent call's flag.
        for (CountryAreaBean item:sCountryAreaList){
            item.setDisplayCountry(item.getDisplayCountry(isChinese));
        }

        // Chinese names are ordered by the China-locale collation rules; the other branch uses
        // String.compareTo, a case-sensitive code-unit order in which "Zambia" sorts before
        // "albania".
        final Collator myCollator = Collator.getInstance(Locale.CHINA);
        Collections.sort(sCountryAreaList, (o1, o2) -> {
            if (isChinese) {
                return myCollator.compare(o1.getDisplayCountry(), o2.getDisplayCountry());
            } else {
                return o1.getDisplayCountry().compareTo(o2.getDisplayCountry());
            }
        });

        return sCountryAreaList;
    }

    public static void initCountryAreaData(Context context) {
        // Returns early once the list is populated, so repeated calls never add duplicate entries.
        if (sCountryAreaList != null && !sCountryAreaList.isEmpty()) {
            return;
        }
        XmlResourceParser xml = context.getResources().getXml(R.xml.country);
        try {
            while (xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
                //节点的起始标记
                if (xml.getEventType() == XmlResourceParser.START_TAG) {
                    //看看是否是想要的标签
                    if (xml.getName().equals("country_info")) {
                        // Attributes are read by position: index 1 is the dial number and index 0
                        // the code. The number must contain a "."; the text before the first one
                        // is kept, so "44.0" becomes "+44".
                        String phoneOfArea = xml.getAttributeValue(1);
                        String value = "+" + phoneOfArea.substring(0, phoneOfArea.indexOf("."));
                        String code = xml.getAttributeValue(0);
                        CountryAreaBean item = new CountryAreaBean(value, code);
                        sCountryAreaList.add(item);
                    }
                }
                xml.next();
            }
        } catch (XmlPullParserException | IOException e) {

            Log.e(TAG, "initPhoneOfArea Error: " + e.getMessage());
        }
    }

    public static String getDefaultCountry(Context context) {
        try {
            String defCode = context.getResources().getConfiguration().locale.getCountry();
            // Matches the locale country code, such as "GB", against each entry's code; an empty
            // list or no match falls through to "+86".
            for (CountryAreaBean bean:sCountryAreaList) {
                if (bean.getCode().equals(defCode)) {
                    return bean.getValue();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getDefaultCountry: ",e );
        }
        return "+86";
    }
}
