/*
 * Describes a postcard by name, category, picture URL, status and priority, and derives thumbnail
 * URLs by prefixing the file name of a given picture URL.
 */
package cn.beldavel.ihclock.entity;

import cn.beldavel.android.db.DbDomain;
import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;

/**
 * 明信片实体类
 */
@Table(name = "MaCard")
public class MaCard extends DbDomain<MaCard> {

	private static final long serialVersionUID = 1L;

	/**
	 * 名称
	 */
	@Column(name = "name")
	public String name;

	/**
	 * 分类
	 */
	@Column(name = "tag")
	public String tag;
	
	/**
	 * 图片地址
	 */
	@Column(name = "picUrl")
	public String picUrl;

	/**
	 * 状态
	 */
	@Column(name = "status")
	public Byte status;

	/**
	 * 优先级
	 */
	@Column(name = "priority")
	public Integer priority;
	
	/**
	 * 是否选中
	 */
	public boolean isSelect;

	/**
	 * 从原图URL中计算出文件名带 m_ 前缀的缩略图URL
	 */
	public String getPicM(String picUrl) {
		// Null or empty input returns null, and a URL without a slash is returned unchanged.
		String picM = null;
		if (picUrl != null && !picUrl.equals("")) {
			picM = picUrl;
			// The split is at the last slash: img/pic.jpg becomes img/ and pic.jpg, giving
			// img/m_pic.jpg.
			int _pos = picUrl.lastIndexOf("/");
			if (_pos != -1)
				picM = picUrl.substring(0, _pos + 1) + "m_" + picUrl.substring(_pos + 1);
		}
		return picM;
	}
	
	/**
	 * 从原图URL中计算出文件名带 s_ 前缀的缩略图URL
	 */
	public String getPicS(String picUrl) {
		// Same rule as getPicM with an s_ prefix: img/pic.jpg gives img/s_pic.jpg. The parameter
		// shadows the picUrl field, so the field is never read.
		String picS = null;
		if (picUrl != null && !picUrl.equals("")) {
			picS = picUrl;
			int _pos = picUrl.lastIndexOf("/");
			if (_pos != -1)
				picS = picUrl.substring(0, _pos + 1) + "s_" + picUrl.substring(_pos + 1);
		}
		return picS;
	}
}
