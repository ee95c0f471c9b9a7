/*
 * Loads and saves the lock screen configuration as an XML file named LockConfigProfile.xml in the
 * app's private files directory. Loading reads that file into a LockConfigProfile with a pull
 * parser. When the file is missing or unreadable, the bundled default under /assets is parsed
 * instead and written back out through the same serializer, so later loads read the local copy.
 * The serializer emits the tag names the parser recognises, so a written profile parses back to
 * the same fields. A raw string can also replace the file outright. Failures are printed and
 * swallowed, which leaves callers with null or an unchanged file.
 */
package com.milalix.locker.common.util;

import android.content.Context;
import android.util.Xml;

import com.milalix.locker.common.bean.AboutUs;
import com.milalix.locker.common.bean.AgesItem;
import com.milalix.locker.common.bean.ImgCollectionItem;
import com.milalix.locker.common.bean.ImgItem;
import com.milalix.locker.common.bean.LockConfigProfile;
import com.milalix.locker.common.bean.ProvinceItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 读取或写入配置文件的工具类<br>
 * 本地保存的配置文件是xml格式
 * 
 */
public final class LockConfigXmlHelper {
	private static String logTag = "XMLHelper";

	/**
	 * 读取本地配置文件 <br>
	 * 若没有，则使用assets目录下的默认配置文件
	 * 
	 * @param context
	 *            上下文环境
	 * @return 配置文件对象
	 */
	public static LockConfigProfile loadLockConfigProfile(Context context) {
		// Stays null unless parsing succeeds, so callers get null when the default asset is absent
		// or when any read, parse or write step throws.
		LockConfigProfile profile = null;
		File configFile = getConfigFile(context);
		// A missing or unreadable local file triggers first-run setup from the bundled default;
		// otherwise the local copy is the one that is parsed.
		if (!configFile.exists() || !configFile.canRead()) {
			// Resolved as a classpath resource through the context's class. If it is not found,
			// the method returns null without creating the local file.
			InputStream fis = context.getClass().getResourceAsStream("/assets/LockConfigProfile.xml");
			if (fis != null) {
				try {
					LockConfigProfile defaultProfile = parseLockConfigProfile(fis);
					configFile.createNewFile();
					// Read and write permission are granted with ownerOnly set to true, so only
					// the app's own user can access the file.
					configFile.setReadable(true, true);
					configFile.setWritable(true, true);

					FileOutputStream fos = new FileOutputStream(configFile);
					// writeLockConfigProfile closes fos itself after it writes the closing root
					// tag.
					writeLockConfigProfile(fos, defaultProfile);
					// Assigned only after the copy is written, so a failure while writing yields
					// null even though the default parsed.
					profile = defaultProfile;
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				// parseLockConfigProfile closes this stream when it reaches the end of the
				// document.
				profile = parseLockConfigProfile(new FileInputStream(configFile));
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return profile;
	}

	/**
	 * Walks the pull-parser events once and builds the profile as tags open. Container tags create
	 * lists and attach them to the profile. Item tags create a fresh item. Leaf tags read their
	 * text with nextText into the current item or profile field. Closing item tags append the
	 * current item to its list. The LockConfigProfile root must open first, and each container
	 * must open before its items, because later branches dereference those objects without null
	 * checks. Unknown tags are ignored.
	 */
	private static LockConfigProfile parseLockConfigProfile(InputStream is) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "UTF-8");

		LockConfigProfile profile = null;
		ProvinceItem provinceItem = null;
		List<ProvinceItem> addressCode = null;

		AgesItem agesItem = null;
		List<AgesItem> agesCode = null;

		ImgItem imgItem = null;
		List<ImgItem> imgItems = null;
		ImgCollectionItem imgCollectionItem = null;

		List<ImgCollectionItem> imgCollectionCode = null;

		// These are buffered here and applied only when the enclosing AboutItem closes, so the
		// order of AboutCode and AboutValue within an item does not matter.
		String aboutCode = null;
		String aboutValue = null;

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;

				case XmlPullParser.START_TAG:

					if ("LockConfigProfile".equals(parser.getName()))
						profile = new LockConfigProfile();

					if ("AddressCode".equals(parser.getName()))
						profile.addressCode = addressCode = new ArrayList<ProvinceItem>();
					if ("AgesCode".equals(parser.getName()))
						profile.agesCode = agesCode = new ArrayList<AgesItem>();
					if ("ImgCollectionCode".equals(parser.getName()))
						profile.imgCollectionCode = imgCollectionCode = new ArrayList<ImgCollectionItem>();

					if ("ImgCollectionItem".equals(parser.getName())) {
						// The image list is attached to the collection when the collection is
						// created, so ImgItems appended on their end tags land in this
						// collection's list.
						imgCollectionItem = new ImgCollectionItem();
						imgItems = new ArrayList<ImgItem>();
						imgCollectionItem.imgItems = imgItems;
					}
					if ("AboutUS".equals(parser.getName()))
						profile.aboutUS = new AboutUs();

					if ("ProvinceItem".equals(parser.getName()))
						provinceItem = new ProvinceItem();
					if ("AgesItem".equals(parser.getName()))
						agesItem = new AgesItem();
					// Every parsed image is marked checked. The writer does not save isChecked, so
					// it is true again after any reload.
					if ("ImgItem".equals(parser.getName()))
						(imgItem = new ImgItem()).isChecked = true;

					if ("ProvinceCode".equals(parser.getName()))
						provinceItem.provinceCode = parser.nextText();
					if ("ProvinceValue".equals(parser.getName()))
						provinceItem.provinceValue = parser.nextText();
					if ("AgeCode".equals(parser.getName()))
						agesItem.ageCode = parser.nextText();
					if ("AgeValue".equals(parser.getName()))
						agesItem.ageValue = parser.nextText();
					if ("CollectionCode".equals(parser.getName()))
						imgCollectionItem.collectionCode = parser.nextText();
					if ("CollectionValue".equals(parser.getName()))
						imgCollectionItem.collectionValue = parser.nextText();
					if ("ImgCode".equals(parser.getName()))
						imgItem.imgCode = parser.nextText();
					if ("ImgValue".equals(parser.getName()))
						imgItem.imgValue = parser.nextText();

					if ("ConfigProfileVersion".equals(parser.getName()))
						profile.configProfileVer = parser.nextText();
					if ("TimeZones".equals(parser.getName()))
						profile.timeZones = parser.nextText();
					if ("AutoGetEmergency".equals(parser.getName()))
						profile.autoGetEmergency = parser.nextText();

					if ("AboutCode".equals(parser.getName()))
						aboutCode = parser.nextText();
					if ("AboutValue".equals(parser.getName()))
						aboutValue = parser.nextText();

					break;
				case XmlPullParser.END_TAG:

					// After the item is appended, a fresh object replaces it, and the matching
					// start tag also creates a new one, so each item starts empty.
					if ("ProvinceItem".equals(parser.getName())) {
						addressCode.add(provinceItem);
						provinceItem = new ProvinceItem();
					}
					if ("AgesItem".equals(parser.getName())) {
						agesCode.add(agesItem);
						agesItem = new AgesItem();
					}
					if ("ImgItem".equals(parser.getName())) {
						imgItems.add(imgItem);
						imgItem = new ImgItem();
					}
					if ("ImgCollectionItem".equals(parser.getName())) {
						imgCollectionCode.add(imgCollectionItem);
						imgCollectionItem = new ImgCollectionItem();
					}
					// Example: AboutCode QQ with AboutValue 12345 sets aboutUS.qq to 12345, and an
					// unrecognised code is dropped. Each AboutItem must contain an AboutCode and
					// must sit inside AboutUS, because both are dereferenced here. The buffers are
					// then cleared so that values do not carry into the next item.
					if ("AboutItem".equals(parser.getName())) {
						if (aboutCode.equals("email"))
							profile.aboutUS.email = aboutValue;
						else if (aboutCode.equals("QQ"))
							profile.aboutUS.qq = aboutValue;
						else if (aboutCode.equals("wx"))
							profile.aboutUS.wechat = aboutValue;
						else if (aboutCode.equals("blog"))
							profile.aboutUS.blog = aboutValue;
						else if (aboutCode.equals("contactEmail"))
							profile.aboutUS.contactEmail = aboutValue;
						aboutCode = null;
						aboutValue = null;
					}

					if ("".equals(parser.getName())) {
						;
					}
					break;
			}
			// nextText leaves the parser on the leaf's END_TAG, so this next() steps past it and
			// leaf end tags never reach the switch.
			eventType = parser.next();
		}
		// Reached only when END_DOCUMENT arrives without an exception.
		is.close();
		return profile;
	}

	/**
	 * 用给定内容覆盖本地配置文件
	 */
	public static void writeConfigFile(Context context, String data) {
		// Replaces the whole local configuration with data, encoded in the platform default
		// charset, without checking that it is profile XML; the next loadLockConfigProfile parses
		// whatever was written.
		File cFile = getConfigFile(context);
		if (cFile.exists()) {
			cFile.delete();
		}

		try {
			cFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(cFile);
			fos.write(data.getBytes());
			fos.flush();
			fos.close();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Serialises the profile by hand, one element per line with CRLF line endings, using the tag
	 * names that parseLockConfigProfile reads. Field values are concatenated as they are, so a
	 * null field becomes the text null. The three lists and aboutUS must be non-null. The stream
	 * is closed at the end, so the caller must not write to it afterwards.
	 */
	private static void writeLockConfigProfile(OutputStream os, LockConfigProfile profile) throws IOException {
		os.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>".getBytes("UTF-8"));
		os.write("\r\n".getBytes("UTF-8"));
		os.write("<LockConfigProfile>\r\n".getBytes("UTF-8"));
		os.write(("<ConfigProfileVersion>" + profile.configProfileVer + "</ConfigProfileVersion>\r\n").getBytes("UTF-8"));
		os.write(("<TimeZones>" + profile.timeZones + "</TimeZones>\r\n").getBytes("UTF-8"));
		os.write(("<AutoGetEmergency>" + profile.autoGetEmergency + "</AutoGetEmergency>\r\n").getBytes("UTF-8"));

		/****************** addressCode ******************/

		List<ProvinceItem> addressCode = new ArrayList<ProvinceItem>();
		addressCode = profile.addressCode;
		os.write("<AddressCode>\r\n".getBytes("UTF-8"));

		// Each province becomes a ProvinceItem element with its code and value. An empty list
		// still writes an empty AddressCode element.
		for (ProvinceItem item : addressCode) {
			os.write("<ProvinceItem>\r\n".getBytes("UTF-8"));
			os.write(("<ProvinceCode>" + item.provinceCode + "</ProvinceCode>\r\n").getBytes("UTF-8"));
			os.write(("<ProvinceValue>" + item.provinceValue + "</ProvinceValue>\r\n").getBytes("UTF-8"));
			os.write("</ProvinceItem>\r\n".getBytes("UTF-8"));
		}

		os.write("</AddressCode>\r\n".getBytes("UTF-8"));

		/****************** agesCode ******************/

		List<AgesItem> agesCode = new ArrayList<AgesItem>();
		agesCode = profile.agesCode;
		os.write("<AgesCode>\r\n".getBytes("UTF-8"));

		for (AgesItem item : agesCode) {
			os.write("<AgesItem>\r\n".getBytes("UTF-8"));
			os.write(("<AgeCode>" + item.ageCode + "</AgeCode>\r\n").getBytes("UTF-8"));
			os.write(("<AgeValue>" + item.ageValue + "</AgeValue>\r\n").getBytes("UTF-8"));
			os.write("</AgesItem>\r\n".getBytes("UTF-8"));
		}

		os.write("</AgesCode>\r\n".getBytes("UTF-8"));

		/****************** imgCollectionCode ******************/

		List<ImgCollectionItem> imgCollectionCode = new ArrayList<ImgCollectionItem>();
		imgCollectionCode = profile.imgCollectionCode;
		os.write("<ImgCollectionCode>\r\n".getBytes("UTF-8"));

		for (ImgCollectionItem imgCollectionItem : imgCollectionCode) {
			os.write("<ImgCollectionItem>\r\n".getBytes("UTF-8"));
			os.write(("<CollectionCode>" + imgCollectionItem.collectionCode + "</CollectionCode>\r\n").getBytes("UTF-8"));
			os.write(("<CollectionValue>" + imgCollectionItem.collectionValue + "</CollectionValue>\r\n").getBytes("UTF-8"));

			List<ImgItem> imgItems = new ArrayList<ImgItem>();
			imgItems = imgCollectionItem.imgItems;

			// Images are nested inside their own collection, which mirrors the per-collection list
			// that the parser rebuilds.
			for (ImgItem imgItem : imgItems) {
				os.write("<ImgItem>\r\n".getBytes("UTF-8"));
				os.write(("<ImgCode>" + imgItem.imgCode + "</ImgCode>\r\n").getBytes("UTF-8"));
				os.write(("<ImgValue>" + imgItem.imgValue + "</ImgValue>\r\n").getBytes("UTF-8"));
				os.write("</ImgItem>\r\n".getBytes("UTF-8"));
			}

			os.write("</ImgCollectionItem>\r\n".getBytes("UTF-8"));
		}

		os.write("</ImgCollectionCode>\r\n".getBytes("UTF-8"));

		/****************** aboutUS ******************/
		AboutUs aboutUS = profile.aboutUS;
		os.write("<AboutUS>\r\n".getBytes("UTF-8"));

		// The five contact fields are written as AboutItem code/value pairs, using exactly the
		// codes the parser maps back: email, QQ, wx, blog and contactEmail.
		os.write("<AboutItem>\r\n".getBytes("UTF-8"));
		os.write("<AboutCode>email</AboutCode>\r\n".getBytes("UTF-8"));
		os.write(("<AboutValue>" + aboutUS.email + "</AboutValue>\r\n").getBytes("UTF-8"));
		os.write("</AboutItem>\r\n".getBytes("UTF-8"));

		os.write("<AboutItem>\r\n".getBytes("UTF-8"));
		os.write("<AboutCode>QQ</AboutCode>\r\n".getBytes("UTF-8"));
		os.write(("<AboutValue>" + aboutUS.qq + "</AboutValue>\r\n").getBytes("UTF-8"));
		os.write("</AboutItem>\r\n".getBytes("UTF-8"));

		os.write("<AboutItem>\r\n".getBytes("UTF-8"));
		os.write("<AboutCode>wx</AboutCode>\r\n".getBytes("UTF-8"));
		os.write(("<AboutValue>" + aboutUS.wechat + "</AboutValue>\r\n").getBytes("UTF-8"));
		os.write("</AboutItem>\r\n".getBytes("UTF-8"));

		os.write("<AboutItem>\r\n".getBytes("UTF-8"));
		os.write("<AboutCode>blog</AboutCode>\r\n".getBytes("UTF-8"));
		os.write(("<AboutValue>" + aboutUS.blog + "</AboutValue>\r\n").getBytes("UTF-8"));
		os.write("</AboutItem>\r\n".getBytes("UTF-8"));

		os.write("<AboutItem>\r\n".getBytes("UTF-8"));
		os.write("<AboutCode>contactEmail</AboutCode>\r\n".getBytes("UTF-8"));
		os.write(("<AboutValue>" + aboutUS.contactEmail + "</AboutValue>\r\n").getBytes("UTF-8"));
		os.write("</AboutItem>\r\n".getBytes("UTF-8"));

		os.write("</AboutUS>\r\n".getBytes("UTF-8"));

		os.write("</LockConfigProfile>".getBytes("UTF-8"));
		os.close();
	}

	private static File getConfigFile(Context context) {
		// Only builds the path under getFilesDir; the file is not created here.
		String configPath = context.getFilesDir() + File.separator + "LockConfigProfile.xml";
		File file = new File(configPath);
		return file;
	}

}
