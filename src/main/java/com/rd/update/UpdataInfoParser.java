/*
 * Reads an update offer from an XML stream by walking the pull-parser events and copying the text
 * of each version, description and url element into an UpdataInfo. Other elements are skipped, a
 * missing element leaves its field null, and a repeated element keeps its last value.
 */
package com.rd.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class UpdataInfoParser {

    /** 解析服务器上的版本 xml：version、description、url **/
    public static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "utf-8");
        UpdataInfo info = new UpdataInfo();
        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                if ("version".equals(parser.getName())) {
                    info.setVersion(parser.nextText());
                } else if ("description".equals(parser.getName())) {
                    info.setDescription(parser.nextText());
                } else if ("url".equals(parser.getName())) {
                    info.setUrl(parser.nextText());
                }
            }
            type = parser.next();
        }
        return info;
    }
}
