package com.bean;

/**
 * 服务器的通用回复: error 为 "0" 表示成功, message 为提示文字, admin_info 为用户的经纪人。
 */
public class Messages {
	private String error;
	private String message;
	private Admin_Info admin_info;
	public String getError() {
		return error;
	}
	public String getMessage() {
		return message;
	}
	public Admin_Info getAdmin_info() {
		return admin_info;
	}
	public static class Admin_Info {
		private String user_id;
		private String user_name;
		private String phone;
		public String getUser_id() {
			return user_id;
		}
		public String getUser_name() {
			return user_name;
		}
		public String getPhone() {
			return phone;
		}
	}
}
