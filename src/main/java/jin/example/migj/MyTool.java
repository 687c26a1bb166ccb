/*
 * Static helper; matches() needs the whole string to fit the pattern, and null returns false
 * instead of throwing.
 */
package jin.example.migj;

/**
 * 工具类
 */
public class MyTool {
	/**
	 * 验证手机号格式：11位，1开头，第二位3到9
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
