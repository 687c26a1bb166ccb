/*
 * Bean whose private fields are reached only through its accessors: suite and houses place the
 * record, while wifiName and wifiPwd hold the network's name and password.
 */
package jin.example.migj.entty;

/**
 * WiFi信息
 */
public class WiFiEntty {
	private String suite;
	private String houses;
	private String wifiName;
	private String wifiPwd;

	public String getSuite() {
		return suite;
	}

	public void setSuite(String suite) {
		this.suite = suite;
	}

	public String getHouses() {
		return houses;
	}

	public void setHouses(String houses) {
		this.houses = houses;
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getWifiPwd() {
		return wifiPwd;
	}

	public void setWifiPwd(String wifiPwd) {
		this.wifiPwd = wifiPwd;
	}
}
