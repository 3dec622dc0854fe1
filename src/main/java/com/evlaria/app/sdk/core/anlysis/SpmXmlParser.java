/*
 * Turns an XmlPullParser event stream into an EvlariaSpms list. parse walks the events and creates
 * the list at document start. For each entry tag it builds one EvlariaSpm through applyAttribute
 * and appends it when that tag closes. Attributes on the "configs" tag and on a version tag fill
 * the list's header fields. Any exception ends the walk; the list built so far is returned, or
 * null if document start was never seen.
 */
package com.evlaria.app.sdk.core.anlysis;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpmXmlParser {

    /**
     * Handles "key", "value" and "description" as plain strings, and passes "type" through
     * EvlariaSpm$SpmType.fromName. Unknown names are ignored, and the same object is returned.
     */
    public static EvlariaSpm applyAttribute(EvlariaSpm spm, String attrName, String attrValue) {
        if ("".equals(attrName)) {
            spm.setIndex(Integer.parseInt(attrValue));
        } else if ("key".equals(attrName)) {
            spm.setKey(attrValue);
        } else if ("".equals(attrName)) {
            spm.setText(attrValue);
        } else if ("value".equals(attrName)) {
            spm.setValue(attrValue);
        } else if ("description".equals(attrName)) {
            spm.setDescription(attrValue);
        } else if ("type".equals(attrName)) {
            spm.setType(EvlariaSpm$SpmType.fromName(attrValue));
        } else {
            //未知的配置项
        }
        return spm;
    }

    public static EvlariaSpms parse(XmlPullParser parser) {

        EvlariaSpms configs = null;
        try {
            // Starts from the parser's current event without advancing first. The parser must
            // therefore be at document start, or the list is never created and later writes into
            // it fail.
            int eventType = parser.getEventType();
            EvlariaSpm config = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // Every later branch writes into this list, so it has to exist before any
                        // tag event arrives.
                        configs = new EvlariaSpms();
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("")) {
                            config = new EvlariaSpm();
                            int length = parser.getAttributeCount();
                            for (int i = 0; i < length; i++) {
                                applyAttribute(config, parser.getAttributeName(i),
                                        parser.getAttributeValue(i));
                            }
                            // Moves one event past the start tag to read the entry's inner text
                            // for applyAttribute. The loop's own next() then continues from that
                            // event.
                            parser.next();
                            applyAttribute(config, "", parser.getText());
                        } else if (parser.getName().equals("")) {
                            // 获得属性个数    
                            int length = parser.getAttributeCount();
                            // 遍历属性
                            for (int j = 0; j < length; j++) {
                                // 判断属性名字    
                                if ("version".equals(parser.getAttributeName(j))) {
                                    configs.setVersion(parser.getAttributeValue(j));
                                } else if ("versionCode".equals(parser.getAttributeName(j))) {
                                    // A non-numeric version code throws NumberFormatException. The
                                    // catch below turns it into the end of the parse, returning
                                    // the list as built so far.
                                    configs.setVersionCode(Integer.parseInt(parser
                                            .getAttributeValue(j)));
                                }
                            }
                        } else if (parser.getName().equals("configs")) {
                            int length = parser.getAttributeCount();
                         // 遍历属性
                            for (int k = 0; k < length; k++) {
                                if ("message".equals(parser.getAttributeName(k))) {
                                    // Only the message and type attributes are read; any others on
                                    // this tag are ignored.
                                    configs.setMessage(parser.getAttributeValue(k));
                                } else if ("type".equals(parser.getAttributeName(k))) {
                                    configs.setType(parser.getAttributeValue(k));
                                }
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The null check keeps a matching end tag with no pending entry from
                        // adding anything. Resetting to null stops the same entry from being added
                        // twice.
                        if (parser.getName().equals("") && config != null) {
                            configs.add(config);
                            config = null;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        String content = parser.getText();
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }
}
