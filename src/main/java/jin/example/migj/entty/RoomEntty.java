/*
 * Public field holder for one suite; roomId is an int while roomIdS holds an id as text, next to
 * rent, building and next-payment fields.
 */
package jin.example.migj.entty;

/**
 * 套间
 */
public class RoomEntty {
	public int roomId;
	public String roomIdS;
	public String roomNum;
	public String roomType;
	public String roomMj;
	public String roomRent;
	public String roomPeiz;
	public String roomYa;
	public String roomCy;
	public String nextPay;
	public String buildingId;
	public String buildingNumber;
	public String buildingAddress;
	public String buildingName;
}
