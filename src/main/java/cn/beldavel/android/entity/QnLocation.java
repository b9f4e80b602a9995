/*
 * Holds a location fix as one row of the QnLocation table: coordinates and accuracy, the address
 * text, sensor readings, weather with its own time, an upload time, and the radio and tower counts
 * used for the fix. Columns map by the @Column names. Every field is a reference type, so any
 * column can be left null when a source gave no value.
 */
package cn.beldavel.android.entity;

import cn.beldavel.android.annotation.Column;
import cn.beldavel.android.annotation.Table;
import cn.beldavel.android.db.DbDomain;

import java.util.Date;

/**
 * 当前设备位置及天气。只保存一行（Id 为 1），即最近一次定位结果。
 */
@Table(name = "QnLocation")
public class QnLocation extends DbDomain<QnLocation> {

	/**
	 * Pins the Java serialization version of this class.
	 */
	private static final long serialVersionUID = 1L;

	/** 经度 */
	@Column(name = "lon")
	public Double lon;
	/** 纬度 */
	@Column(name = "lat")
	public Double lat;
	/** 精度（米） */
	@Column(name = "accuracy")
	public Double accuracy;
	/** 地址 */
	@Column(name = "location")
	public String location;
	/** 定位时间 */
	@Column(name = "locTime")
	public Date locTime;
	/** 定位类型 */
	@Column(name = "locType")
	public Byte locType;
	/** 光线 */
	@Column(name = "light")
	public Integer light;
	/** 加速度 */
	@Column(name = "acce")
	public Integer acce;
	/** 天气 */
	@Column(name = "weather")
	public String weather;
	/** 温度 */
	@Column(name = "temp")
	public Integer temp;
	/** 第二温度 */
	@Column(name = "temp2")
	public Integer temp2;
	/** 天气时间 */
	@Column(name = "weatherTime")
	public Date weatherTime;
	/** 上传时间 */
	@Column(name = "uploadTime")
	public Date uploadTime;
	/** 无线类型 */
	@Column(name = "radioType")
	public String radioType;
	/** 基站编号 */
	@Column(name = "cellId")
	public Integer cellId;
	/** 基站数量 */
	@Column(name = "cellTowerCount")
	public Integer cellTowerCount;
	/** WIFI数量 */
	@Column(name = "wifiTowerCount")
	public Integer wifiTowerCount;
}
