/*
 * Turns bracketed emoticon codes in text into inline images and inserts an emoticon into an
 * EditText. A code's index n in faceCodes is linked to an image by reflection: the int field named
 * face followed by n+1 on R.drawable gives a resource id, which is decoded to a bitmap and
 * attached with an ImageSpan. addFaceSpans finds codes with a regular expression and maps each
 * back to its index through findFaceIndex, while insertFace goes from an index to its code. A
 * failure for one face is logged and skipped.
 */
package cn.beldavel.ihclock.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import cn.beldavel.android.QnApplication;
import cn.beldavel.android.log.Logger;
import cn.beldavel.ihclock.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情辅助类
 * 
 */
public final class SmileyHelper {
	
	/**
	 * Indices 0 to 54 mapped to the bracketed code as typed in text; index 0 pairs with field
	 * face1 and index 54 with face55. The values are all distinct, so each code maps back to one
	 * index.
	 */
	private static Map<Integer, String> faceCodes = new HashMap<Integer, String>();
	/**
	 * Slash-prefixed names under the same 0 to 54 indices; unlike faceCodes some values repeat,
	 * e.g. indices 0 and 16.
	 */
	private static Map<Integer, String> faceNames = new HashMap<Integer, String>();

	static {		
		faceCodes.put(0, "[呵呵]");
		faceCodes.put(1, "[嘻嘻]");
		faceCodes.put(2, "[哈哈]");
		faceCodes.put(3, "[可爱]");
		faceCodes.put(4, "[可怜]");
		faceCodes.put(5, "[挖鼻屎]");
		faceCodes.put(6, "[吃惊]");
		faceCodes.put(7, "[害羞]");
		faceCodes.put(8, "[挤眼]");
		faceCodes.put(9, "[闭嘴]");
		faceCodes.put(10, "[鄙视]");
		faceCodes.put(11, "[爱你]");
		faceCodes.put(12, "[泪]");
		faceCodes.put(13, "[偷笑]");
		faceCodes.put(14, "[亲亲]");
		faceCodes.put(15, "[生病]");
		faceCodes.put(16, "[太开心]");
		faceCodes.put(17, "[懒得理你]");
		faceCodes.put(18, "[右哼哼]");
		faceCodes.put(19, "[左哼哼]");
		faceCodes.put(20, "[嘘]");
		faceCodes.put(21, "[衰]");
		faceCodes.put(22, "[委屈]");
		faceCodes.put(23, "[吐]");
		faceCodes.put(24, "[打哈气]");
		faceCodes.put(25, "[抱抱]");
		faceCodes.put(26, "[怒]");
		faceCodes.put(27, "[疑问]");
		faceCodes.put(28, "[馋嘴]");
		faceCodes.put(29, "[拜拜]");
		faceCodes.put(30, "[思考]");
		faceCodes.put(31, "[汗]");
		faceCodes.put(32, "[困]");
		faceCodes.put(33, "[睡觉]");
		faceCodes.put(34, "[钱]");
		faceCodes.put(35, "[失望]");
		faceCodes.put(36, "[酷]");
		faceCodes.put(37, "[花心]");
		faceCodes.put(38, "[哼]");
		faceCodes.put(39, "[鼓掌]");
		faceCodes.put(40, "[晕]");
		faceCodes.put(41, "[悲伤]");
		faceCodes.put(42, "[抓狂]");
		faceCodes.put(43, "[黑线]");
		faceCodes.put(44, "[阴险]");
		faceCodes.put(45, "[怒骂]");
		faceCodes.put(46, "[心]");
		faceCodes.put(47, "[伤心]");
		faceCodes.put(48, "[猪头]");
		faceCodes.put(49, "[ok]");
		faceCodes.put(50, "[耶]");
		faceCodes.put(51, "[good]");
		faceCodes.put(52, "[不要]");
		faceCodes.put(53, "[弱]");
		faceCodes.put(54, "[来]");
		
		faceNames.put(0, "/微笑");
		faceNames.put(1, "/呲牙");
		faceNames.put(2, "/憨笑");
		faceNames.put(3, "/可爱");
		faceNames.put(4, "/可怜");
		faceNames.put(5, "/抠鼻");
		faceNames.put(6, "/流汗");
		faceNames.put(7, "/害羞");
		faceNames.put(8, "/调皮");
		faceNames.put(9, "/闭嘴");
		faceNames.put(10, "/鄙视");
		faceNames.put(11, "/亲亲");
		faceNames.put(12, "/流泪");
		faceNames.put(13, "/偷笑");
		faceNames.put(14, "/飞吻");
		faceNames.put(15, "/难过");
		faceNames.put(16, "/微笑");
		faceNames.put(17, "/白眼");
		faceNames.put(18, "/右哼哼");
		faceNames.put(19, "/左哼哼");
		faceNames.put(20, "/嘘");
		faceNames.put(21, "/衰");
		faceNames.put(22, "/委屈");
		faceNames.put(23, "/吐");
		faceNames.put(24, "/哈欠");
		faceNames.put(25, "/拥抱");
		faceNames.put(26, "/发怒");
		faceNames.put(27, "/疑问");
		faceNames.put(28, "/饥饿");
		faceNames.put(29, "/再见");
		faceNames.put(30, "/奋斗");
		faceNames.put(31, "/擦汗");
		faceNames.put(32, "/困");
		faceNames.put(33, "/睡");
		faceNames.put(34, "/红包");
		faceNames.put(35, "/快哭了");
		faceNames.put(36, "/酷");
		faceNames.put(37, "/色");
		faceNames.put(38, "/傲慢");
		faceNames.put(39, "/鼓掌");
		faceNames.put(40, "/晕");
		faceNames.put(41, "/快哭了");
		faceNames.put(42, "/折磨");
		faceNames.put(43, "/流汗");
		faceNames.put(44, "/阴险");
		faceNames.put(45, "/咒骂");
		faceNames.put(46, "/爱心");
		faceNames.put(47, "/心碎");
		faceNames.put(48, "/猪头");
		faceNames.put(49, "/OK");
		faceNames.put(50, "/胜利");
		faceNames.put(51, "/强");
		faceNames.put(52, "/NO");
		faceNames.put(53, "/弱");
		faceNames.put(54, "/勾引");
		
	}

	/**
	 * 将文本中的字符串转换为表情
	 * 
	 * @param input
	 *            原始文本
	 * @return SpannableStringBuilder 替换后的生成器
	 */
	public static SpannableStringBuilder addFaceSpans(String input) {
		SpannableStringBuilder ssb = null;

		// Null input gives an empty builder, never null.
		if (input == null) {
			ssb = new SpannableStringBuilder("");
		} else {
			ssb = new SpannableStringBuilder(input);

			// Matches [ then one to five characters that are not brackets, then ], e.g. [呵呵] or
			// [good]; longer or nested bracket text does not match.
			Pattern pattern = Pattern.compile("\\[[^\\[\\]]{1,5}\\]");
			Matcher matcher = pattern.matcher(input);

			String msg = null;
			while (matcher.find()) {
				try {
					msg = matcher.group();

					// Text that fits the pattern but is no known code gives null, and unboxing it
					// throws; the catch logs that and the text stays plain.
					int pointer = findFaceIndex(msg);

					// Index n reads the field face(n+1), e.g. [呵呵] at index 0 reads face1.
					Field field = R.drawable.class.getDeclaredField("face"+ (pointer + 1));
					int resourceId = Integer.parseInt(field.get(null).toString());

					// The bitmap is decoded afresh for every match, including repeated codes.
					Bitmap bmFace = BitmapFactory.decodeResource(QnApplication.instance.getResources(), resourceId);
					// The code text stays in the builder and the image is drawn over its range,
					// e.g. in "hi[呵呵]" the span covers characters 2 to 6.
					ssb.setSpan(new ImageSpan(bmFace, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					Logger.logException(e);
				}
			}

		}

		return ssb;
	}
	
	/**
	 * 插入表情
	 */
	public static void insertFace(int pointer, EditText editText){
		try {
			// An index with no matching field throws here, before anything is inserted, and the
			// catch logs it.
			Field field = R.drawable.class.getDeclaredField("face"+ (pointer + 1));
			int resourceId = Integer.parseInt(field.get(null).toString());

			Bitmap bmFace = BitmapFactory.decodeResource(QnApplication.instance.getResources(), resourceId);
			
			ImageSpan span = new ImageSpan(bmFace);
			SpannableString msgSpanStr = new SpannableString(faceCodes.get(pointer));
			// The span covers the whole code so it shows as one image, while the underlying text
			// keeps the code that addFaceSpans later recognises.
			msgSpanStr.setSpan(span, 0, msgSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// getSelectionStart is negative when the field has no cursor, so the code is appended
			// at the end instead.
			int index =editText.getSelectionStart();
			if(index>=0){
				editText.getText().insert(index, msgSpanStr);
			}else{
				editText.append(msgSpanStr);
			}
		} catch(Exception e){
			Logger.logException(e);
		}
		
	}
	
	/**
	 * 找到表情索引
	 */
	private static Integer findFaceIndex(String code){
		// Linear scan over all entries; returns null when no value equals the code.
		for(Map.Entry<Integer, String> entry :faceCodes.entrySet()){
			if(entry.getValue().equals(code)) return entry.getKey();
		}
		return null;
	}

}
