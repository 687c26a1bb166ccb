/*
 * Public field holder for one repair request: its status, time, remarks, building and suite.
 */
package jin.example.migj.entty;

/**
 * 报修记录
 */
public class MaintenanceEntty {
	public String status;
	public String createtime;
	public String remarks;
	public String building_id;
	public String suites_id;
	public String building_name;
	public String suites_number;
}
