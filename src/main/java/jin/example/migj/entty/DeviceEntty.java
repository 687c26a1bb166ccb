/*
 * Bean with private fields that are reached only through getters and setters, holding a name and
 * two type values.
 */
package jin.example.migj.entty;

/**
 * 灯具设备：typeIds是设备的类型，typeId是名称表中的类型
 */
public class DeviceEntty {
	private String name;
	private String typeId;
	private String typeIds;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeIds() {
		return typeIds;
	}

	public void setTypeIds(String typeIds) {
		this.typeIds = typeIds;
	}
}
