/*
 * Builds an EvlariaSpms list from SPM configuration XML by walking pull-parser events. The spms
 * element supplies version and versionCode, a configs element supplies message and type, and each
 * spm element becomes one EvlariaSpm filled from its attributes through setValue. The stream and
 * asset overloads only open input and delegate to the parser overload.
 */
package com.evlaria.app.anlysis;

import android.content.Context;
import android.util.Xml;

import com.evlaria.app.sdk.core.anlysis.EvlariaSpms;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 *AssetsXML工具类
 */
public class SpmXmlUtils {

	/**
	 * 解析XML数据1
	 */
	public static EvlariaSpms parse(XmlPullParser xmlPP) {
		// Any exception, including a NumberFormatException from a numeric attribute, ends parsing;
		// whatever was built so far is returned, or null if no START_DOCUMENT was seen.
		EvlariaSpms retSpms = null;
		EvlariaSpm retSpm = null;
		try {
			int eventType = xmlPP.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {//XML文档未结束
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT://文档元素开始
					// The list is created only here, so the element handling below relies on the
					// parser starting at the document start.
					retSpms = new EvlariaSpms();
					break;
				case XmlPullParser.TEXT:
					xmlPP.getText();
					break;
				case XmlPullParser.START_TAG://元素开始
					String name = xmlPP.getName();
					if ("spm".equals(name)) {
						retSpm = new EvlariaSpm();
						int len = xmlPP.getAttributeCount();
						for (int i = 0; i < len; i++) {
							String attriName = xmlPP.getAttributeName(i);
							String attriValue = xmlPP.getAttributeValue(i);
							setValue(retSpm, attriName, attriValue);
						}
						// Looks one event ahead: an empty element is added at once; otherwise its
						// text becomes the key, overriding a key attribute, and the loop's next
						// call reaches the END_TAG, where the entry is added.
						if (xmlPP.next() == XmlPullParser.END_TAG) {
							retSpms.add(retSpm);
							retSpm = null;
						} else {
							String key = xmlPP.getText();
							setValue(retSpm, "key",key);
						}

					} else if ("spms".equals(name)) {
						int len = xmlPP.getAttributeCount();
						for (int i = 0; i < len; i++) {
							if ("version".equals(xmlPP.getAttributeName(i))) {
								retSpms.setVersion(xmlPP.getAttributeValue(i));
							}else if("versionCode".equals(xmlPP.getAttributeName(i))){
								retSpms.setVersionCode(Integer.parseInt(xmlPP.getAttributeValue(i)));
							}
						}
					}else if ("configs".equals(name)) {
						int len = xmlPP.getAttributeCount();
						for (int i = 0; i < len; i++) {
							if ("message".equals(xmlPP.getAttributeName(i))) {
								retSpms.setMessage(xmlPP.getAttributeValue(i));
							}else if("type".equals(xmlPP.getAttributeName(i))){
								retSpms.setType(xmlPP.getAttributeValue(i));
							}
						}
					}
					break;
				case XmlPullParser.END_TAG://元素结束
					name = xmlPP.getName();
					if ("spm".equals(name) && retSpm != null) {
						retSpms.add(retSpm);
						retSpm = null;
					}
					break;
				}
				eventType = xmlPP.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retSpms;
	}
	
	public static EvlariaSpms parse(InputStream is) {
		XmlPullParser xmlPP = Xml.newPullParser();
		try {
			// The stream is read as UTF-8; a setInput failure is printed and the parser is still
			// handed on.
			xmlPP.setInput(is, "UTF-8");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return parse(xmlPP);
	}

	public static EvlariaSpms parse(Context context, String assetsFileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(assetsFileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			return parse(is);
		} finally {
			// The asset stream is closed after parsing whether or not parsing succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Maps attribute names to setters, storing value as the spm and ignoring unknown names; a
	 * non-numeric id throws NumberFormatException. The same object is returned so calls can be
	 * chained.
	 */
	public static EvlariaSpm setValue(EvlariaSpm xSpm, String attriName, String attriValue) {
		if ("id".equals(attriName)) {
			xSpm.setId(Integer.parseInt(attriValue));
		} else if ("key".equals(attriName)) {
			xSpm.setKey(attriValue);
		} else if ("iosKey".equals(attriName)) {
			xSpm.setIosKey(attriValue);
		} else if ("value".equals(attriName)) {
			xSpm.setSpm(attriValue);
		} else if ("description".equals(attriName)) {
			xSpm.setDescription(attriValue);
		} else if ("type".equals(attriName)) {
			xSpm.setType(EvlariaSpm.SpmType.valueOfName(attriValue));
		}
		return xSpm;
	}
	
}
