package cn.beldavel.android.net;

import java.util.List;

/**
 * 接口调用结果。code 为 "" 表示成功，否则为错误代码，message 为提示文字；
 * data 为单个实体，list 为实体列表，rowCount 为分页查询的总数。
 */
public class ApiResult<T> {

	public String code;

	public String message;

	public T data;

	public List<T> list;

	public Integer rowCount;

	public ApiResult() {
	}

	public ApiResult(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
