package cn.com.chinatelecom.account.lib.apk;

/**
 * Stand-in for the telecom account SDK (a sign-in service, not rebuilt here): the result of a
 * sign-in. result 0 means the user signed in (MSG_USER_CANCEL: cancelled; other: refused); openId
 * is the account's id.
 */
public class AuthResult {
	public int result;
	public String openId;
	public String mobile;
	public String accessToken;
	public String nickName;
}
