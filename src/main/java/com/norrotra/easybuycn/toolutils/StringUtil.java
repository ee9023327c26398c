/*
 * Static helpers for blank checks, placeholder and list formatting, trimming and padding decimal
 * strings, parsing, DNS lookup, choosing a storage root and random ids. The String checks treat
 * null and whitespace-only text as empty. The EditText and TextView overloads handle a null view
 * and then delegate to them. No state is shared; only getRootPath reads MyApplication.
 */
package com.norrotra.easybuycn.toolutils;

import android.os.Environment;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.norrotra.easybuycn.MyApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StringUtil {

    /**
     * Trims before comparing, so "  " counts as empty; null gives false here and true in isEmpty.
     */
    public static boolean isNotEmpty(String pStr) {
        if (pStr != null && !"".equals(pStr.trim()))
            return true;
        else
            return false;
    }

    public static boolean isEmpty(String pStr) {
        if (pStr == null || "".equals(pStr.trim()))
            return true;
        else
            return false;
    }

    public static boolean isNotEmpty(EditText pEditText) {
        // A null view or null Editable gives false here and true in isEmpty below.
        boolean _Result = false;
        if (pEditText != null) {
            Editable _Editable = pEditText.getText();
            if (_Editable != null) {
                String _Content = _Editable.toString();
                _Result = isNotEmpty(_Content);
            }
        }
        return _Result;
    }

    public static boolean isEmpty(EditText pEditText) {
        boolean _Result = true;
        if (pEditText != null) {
            Editable _Editable = pEditText.getText();
            if (_Editable != null) {
                String _Content = _Editable.toString();
                _Result = isEmpty(_Content);
            }
        }
        return _Result;
    }

    public static boolean isNotEmpty(TextView pTextView) {
        // Unlike the EditText overloads, getText() is used without a null check.
        if (pTextView == null)
            return false;
        else
            return isNotEmpty(pTextView.getText().toString());
    }

    public static boolean isEmpty(TextView pTextView) {
        if (pTextView == null)
            return true;
        else
            return isEmpty(pTextView.getText().toString());
    }

    public static String format(String src, Object... objects) {
        // Replaces placeholders by position with each argument's toString(): format("{0}-{1}",
        // "a", 2) gives "a-2". Every occurrence is replaced, and a null argument throws
        // NullPointerException.
        int k = 0;
        for (Object obj : objects) {
            src = src.replace("{" + k + "}", obj.toString());
            k++;
        }
        return src;
    }

    public static String format1(String pStr) {
        // "x" gives ",x", while null or "  " gives "".
        return isNotEmpty(pStr) ? "," + pStr : "";
    }

    public static String format2(String pStr) {
        return isEmpty(pStr) ? "" : pStr;
    }

    /**
     * 格式化String集合
     *
     * @param pStrings 集合
     * @param format   格式
     * @return 集合为空返回null
     */
    public static String formatStringList(List<String> pStrings, String format) {
        if (pStrings.isEmpty())
            return null;
        else {
            int _Size = pStrings.size();
            StringBuffer _Buffer = new StringBuffer();
            for (int i = 0; i < _Size; i++) {
                // Prepends the separator to each item and then cuts off the leading one: ["a",
                // "b"] with "," builds ",a,b" and returns "a,b". A null list throws.
                _Buffer.append(format + pStrings.get(i));
            }
            return _Buffer.substring(format.length());
        }
    }

    /**
     * 格式化String数组
     *
     * @param pStrings 数组
     * @param format   格式
     * @return 数组为空返回null
     */
    public static String formatStringArray(String[] pStrings, String format) {
        if (pStrings.length == 0)
            return null;
        else {
            int _Size = pStrings.length;
            StringBuffer _Buffer = new StringBuffer();
            for (int i = 0; i < _Size; i++) {
                _Buffer.append(format + pStrings[i]);
            }
            return _Buffer.substring(format.length());
        }
    }

    /**
     * * 将字符串转换为字符串集合
     *
     * @param pString
     * @param format：格式符，需要转义字符
     * @return List<String>
     */
    public static List<String> formatString2List(String pString, String format) {
        // split takes a regular expression, so a "|" separator must be passed escaped; trailing
        // empty pieces are dropped, so "a,b,," with "," gives [a, b].
        String[] _Strings = pString.split(format);
        List<String> _List = new ArrayList<String>(_Strings.length);
        for (int i = 0; i < _Strings.length; i++) {
            _List.add(_Strings[i]);
        }
        return _List;
    }

    /**
     * 获取字符串的占位语句
     *
     * @param pSql
     * @return
     */
    public static String getSqlString(String pSql) {
        // Blank input becomes the always-true condition " 1=1 ".
        return isEmpty(pSql) ? " 1=1 " : pSql;
    }

    /**
     * 十六进制数字符串转十进制整数
     *
     * @param pString 为"#"开头的8位数字符串
     * @return 十进制整数
     */
    public static int stringToHexInt(String pString) {
        // A 9-character value such as "#FF123456" loses "#" and the first two hex digits, parsing
        // "123456" to 1193046. Other lengths only drop "#", so "#123456" gives the same. Bad hex
        // throws NumberFormatException.
        if (pString.length() == 9) {
            return Integer.parseInt(pString.substring(3), 16);
        }
        return Integer.parseInt(pString.replace("#", ""), 16);
    }

    /**
     * 去掉小数末尾多余的0和小数点
     *
     * @param pValue
     * @return
     */
    public static String subZeroAndDot(String pValue) {
        // Runs only when a dot follows at least one character, so ".50" is returned unchanged.
        // Strips all trailing zeros, then a trailing dot: "1.500" gives "1.5" and "10.0" gives
        // "10".
        if (isNotEmpty(pValue) && pValue.indexOf(".") > 0) {
            pValue = pValue.replaceAll("0+?$", "");//去掉多余的0
            pValue = pValue.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return pValue;
    }

    /**
     * 将小数点后数字按要求截取几位
     *
     * @param pValue 字符串
     * @param len    小数点后几位
     * @return
     */
    public static String subString(String pValue, int len) {
        if (isNotEmpty(pValue) && pValue.indexOf(".") > 0) {
            // Cuts without rounding: ("3.14159", 2) gives "3.14"; shorter fractions stay as they
            // are.
            int start = pValue.indexOf(".");
            String dex = pValue.substring(0, start);
            pValue = pValue.substring(start + 1);
            if (pValue.length() > len) {
                pValue = pValue.substring(0, len);
            }

            pValue = dex + "." + pValue;
        }
        return pValue;
    }

    /**
     * 将小数点后数字按要求截取几位(小数点后不足位数的补0)
     *
     * @param pValue
     * @param len
     * @return
     */
    public static String subString2(String pValue, int len) {
        if (isNotEmpty(pValue)) {
            // Pads with zeros: ("1.5", 3) gives "1.500", and a value with no dot gets len zeros:
            // ("2", 2) gives "2.00".
            if (pValue.indexOf(".") != -1) {
                int start = pValue.indexOf(".");
                String dex = pValue.substring(0, start);
                pValue = pValue.substring(start + 1);

                int vLen = pValue.length();
                if (vLen > len) {
                    pValue = pValue.substring(0, len);
                } else {
                    for (int i = 0; i < len - vLen; i++) {
                        pValue = pValue + "0";
                    }
                }
                pValue = dex + "." + pValue;
            } else {
                // Appending the dot sends the recursive call into the branch above exactly once.
                pValue = subString2(pValue + ".", len);
            }
        }
        return pValue;
    }

    public static String getIPAddress(String host) {
        String IPAddress = "";
        InetAddress inetAddress = null;
        try {
            // For an unknown host the exception is logged and "" is returned.
            inetAddress = InetAddress.getByName(host);
            IPAddress = inetAddress.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return IPAddress;
    }

    /**
     * 将字符串转换成float
     *
     * @param pS
     * @return
     */
    public static Float formatFloat(String pS) {
        // Blank text becomes 0; non-numeric text throws NumberFormatException.
        return isNotEmpty(pS) ? Float.valueOf(pS) : Float.valueOf(0);
    }

    /**
     * 转成百分比形式
     *
     * @param pS
     * @return
     */
    public static String formatDot(float pS) {
        // The percent pattern multiplies by 100 and keeps two decimals, so 0.5f gives "50.00%".
        DecimalFormat df = new DecimalFormat(".00%");
        return df.format(pS);
    }

    /**
     * 生产唯一标识UUId
     *
     * @return
     */
    public final static String GenerateGUID() {
        UUID uuid = UUID.randomUUID();
        // Removes the four hyphens, leaving 32 hex characters.
        return uuid.toString().replaceAll("-", "");
    }

    /**
     * 判断是否为数字
     *
     * @return
     */
    public static boolean checkNumber(String value) {
        // String.matches needs the whole string to fit: "12", "-3.5", "12.", "0" and "0.25" pass,
        // while "01" and "1e5" fail; null throws.
        String regex = "^(-?[1-9]\\d*\\.?\\d*)|(-?0\\.\\d*[1-9])|(-?[0])|(-?[0]\\.\\d*)$";
        return value.matches(regex);
    }

    /**
     * 获取SD卡根路径
     */
    public static String getRootPath(){
        // External storage is used only when its state is MEDIA_MOUNTED; otherwise the app's
        // private files directory is returned.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        return sdCardExist ? Environment.getExternalStorageDirectory().getAbsolutePath() : MyApplication.getInstance().getFilesDir() + "";   //获取根目录

    }

    /**
     * 生成5位数字随机数，不足5位补0
     *
     * @return
     */
    public static String getRandomString() {
        // Math.random() is in [0, 1), so the truncated value lies in 0..99999; shorter results are
        // left-padded, so 42 becomes "00042".
        Double _RandomDouble = Math.random() * Math.pow(10, 5);
        String _RandomString = _RandomDouble.longValue() + "";
        int _RandomLength = _RandomString.length();
        if (_RandomLength != 5) {
            String _Temp = "";
            for (int i = 0; i < 5 - _RandomLength; i++) {
                _Temp = _Temp + "0";
            }
            _RandomString = _Temp + _RandomString;
        }
        return _RandomString;
    }

}
