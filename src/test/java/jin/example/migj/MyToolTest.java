/*
 * Pins isMobileNO to eleven digits starting with 1 and then 3 to 9. "129…" fails on the second
 * digit, 10 or 12 digits fail on length, and a trailing letter fails as well.
 */
package jin.example.migj;

import static org.junit.Assert.*;

import org.junit.Test;

public class MyToolTest {

	@Test
	public void mobileNumbersAreElevenDigitsStartingWith1AndThenThreeToNine() {
		assertTrue(MyTool.isMobileNO("13912345678"));
		assertTrue(MyTool.isMobileNO("19912345678"));
		assertFalse(MyTool.isMobileNO("12912345678"));
		assertFalse(MyTool.isMobileNO("1391234567"));
		assertFalse(MyTool.isMobileNO("139123456789"));
		assertFalse(MyTool.isMobileNO("23912345678"));
		assertFalse(MyTool.isMobileNO("1391234567a"));
	}
}
