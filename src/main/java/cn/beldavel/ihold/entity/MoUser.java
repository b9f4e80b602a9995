/*
 * Holds one user's profile, counters, location readings and linked records, each public field
 * bound to a MoUser column by @Column and persisted through DbDomain. The class declares two
 * methods, getFaceM and getFaceS, which derive variant image paths from face by prefixing its last
 * path segment. Other entities here point back to it, for example MoUserEvent, MoUserLike and
 * MoUserFavorite.
 */
package cn.beldavel.ihold.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;
import cn.beldavel.ihquan.entity.MqClerk;

import java.util.Date;
import java.util.List;

@Table(name = "MoUser")
public class MoUser extends DbDomain<MoUser> {
	private static final long serialVersionUID = 1L;
	
	@Column(name = "sn")
	public Long sn;
	@Column(name = "nickName")
	public String nickName;
	@Column(name = "token")
	public String token;
	@Column(name = "mood")
	public String mood;
	@Column(name = "moodTime")
	public Date moodTime; 
	@Column(name = "description")  
	public String description;
	@Column(name = "descriptionTime")
	public Date descriptionTime; 
	@Column(name = "face")
	public String face;
	@Column(name = "gender")
	public String gender;
	@Column(name = "birthday")
	public Date birthday;
	@Column(name = "constellation")
	public Byte constellation;
	@Column(name = "cityId")
	public Long cityId;
	@Column(name = "provinceId")
	public Long provinceId;
	@Column(name = "domain")
	public String domain;
	@Column(name = "location")
	public String location; 
	@Column(name ="url")
	public String url;  
	@Column(name = "tags")
	public String tags;
	@Column(name = "friendIds")
	public String friendIds;
	@Column(name = "idolIds")
	public String idolIds;
	@Column(name = "extendPower")
	public Integer extendPower;
	@Column(name = "status")  
	public Byte status;  
	@Column(name = "phoneNum")  
	public String phoneNum;
	@Column(name = "email")  
	public String email;
	@Column(name = "deviceName")  
	public String deviceName;
	@Column(name = "friendTags")
	public String friendTags;
	@Column(name = "onlineStatus")
	public Byte onlineStatus;
	@Column(name = "geoStatus")
	public Byte geoStatus;
	@Column(name = "geoTemp")
	public Integer geoTemp;
	@Column(name = "geoWeather")
	public String geoWeather;
	@Column(name = "geoLon")
	public Double geoLon;
	@Column(name = "geoLat") 
	public Double geoLat; 
	@Column(name = "geoAcce")
	public Integer geoAcce;
	@Column(name = "geoLight")
	public Integer geoLight;
	@Column(name = "geoLocation")
	public String geoLocation;
	@Column(name = "geoLocTime")
	public Date geoLocTime; 
	@Column(name = "friendNote")
	public String friendNote;
	@Column(name = "friendCustom")
	public Byte friendCustom;
	@Column(name = "friendLevel")
	public Integer friendLevel;
	@Column(name = "statusCount")
	public Integer statusCount;
	@Column(name = "hintNum" , nullable = false)
	public Integer hintNum;
	@Column(name = "picCount")
	public Integer picCount;
	@Column(name = "idolCount")
	public Integer idolCount;
	@Column(name = "contactsCount")
	public Integer contactsCount;
	@Column(name = "friendCount")
	public Integer friendCount;
	@Column(name = "fansCount")
	public Integer fansCount;
	@Column(name = "relation")
	public Byte relation; 
	@Column(name = "moUserLevel" , nullable = false)
	public MoUserLevel moUserLevel;
	@Column(name = "mqClerk") 
	public MqClerk mqClerk;
	@Column(name = "statusCategoryJsonString", nullable = false)
	public String statusCategoryJsonString;
	@Column(name = "statusCategoryJsonSign", nullable = false)
	public String statusCategoryJsonSign;
	@Column(name = "likeStatusCategories")
	public String likeStatusCategories;
	@Column(name = "moStatusCategoryList")
	public List<MoStatusCategory> moStatusCategoryList;
	
	@Column(name = "moUserPassportList")
	public List<MoUserPassport> moUserPassportList;
	
	@Column(name = "moUserSettingList")
	public List<MoUserSetting> moUserSettingList;
	
	@Column(name = "moUserCareerList" , nullable = false)
	public List<MoUserCareer> moUserCareerList;
	
	@Column(name = "moUserEducationList" , nullable = false)
	public List<MoUserEducation> moUserEducationList;
	
	@Column(name = "moUserGeo")
	public MoUserGeo moUserGeo;
	
	@Column(name = "moUserInfo")
	public MoUserInfo moUserInfo;
	
	/**
	 * This field starts as false on every new instance, so unboxing it directly after construction
	 * cannot fail.
	 */
	@Column(name = "isSelected", nullable = false)
	public Boolean isSelected = false;
	
	/**
	 * Builds the m_ variant of face by inserting m_ after the last slash. For example,
	 * "img/u/42.jpg" gives "img/u/m_42.jpg". A face with no slash comes back unchanged, and a null
	 * or empty face gives null.
	 */
	public String getFaceM() {
		String result = null;
		if (this.face != null && !this.face.equals("")) {
			int index = this.face.lastIndexOf("/");
			// With no slash there is no file-name boundary to prefix, so the stored value is
			// returned as is.
			if (index == -1) {
				result = this.face;
			} else {
				// Using index + 1 keeps the slash in the head and starts the tail at the file
				// name. A trailing slash, as in "a/", yields "a/m_".
				result = this.face.substring(0, index + 1) + "m_" + this.face.substring(index + 1);
			}
		}
		return result;
	}
	
	/**
	 * Follows the same rule as getFaceM with the s_ prefix, so "a/b.png" becomes "a/s_b.png". The
	 * two methods share no code, so a change to one does not reach the other.
	 */
	public String getFaceS() {
		String result = null;
		if (this.face != null && !this.face.equals("")) {
			int index = this.face.lastIndexOf("/");
			if (index == -1) {
				result = this.face;
			} else {
				result = this.face.substring(0, index + 1) + "s_" + this.face.substring(index + 1);
			}
		}
		return result;
	}
	
}
