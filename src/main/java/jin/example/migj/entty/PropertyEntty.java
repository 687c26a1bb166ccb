/*
 * Public field holder for one notice; PropertyAdapter shows message and time and reads status.
 */
package jin.example.migj.entty;

/**
 * 物业通知和系统消息
 */
public class PropertyEntty {
	public String messageId;
	public String message;
	public String time;
	public String status;
	public String stytle;
	public String content;
}
