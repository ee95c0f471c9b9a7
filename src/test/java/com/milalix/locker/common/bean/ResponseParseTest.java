/*
 * Checks how the response beans parse server replies. A null reply gives the error bean with state
 * -106 from each parser tested. An "ok" reply with an empty list gives state 0 and an empty list,
 * not an error. A version reply whose Result is neither update nor ok gives a non-zero state and
 * no download url.
 */
package com.milalix.locker.common.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How the beans read the server's answers, including the answers that carry nothing. */
public class ResponseParseTest {

	@Test
	public void aVersionCheckAnsweredWithNeitherUpdateNorOkOffersNoDownload() {
		BaseResult bean = new VersionCallback(null).parseBean("{\"Result\":\"deny\"}");
		assertTrue(bean.getStateId() != 0);
		assertNull(((VersionInfo) bean).url);
	}

	@Test
	public void noAnswerGivesTheErrorBean() {
		assertEquals(-106, MyInfo.parseMyInfo(null).getStateId());
		assertEquals(-106, TrafficDetails.parseDetails(null).getStateId());
	}

	@Test
	public void anEmptyListIsAnEmptyBeanNotAnError() {
		BaseResult records = TrafficDetails.parseDetails("{\"Result\":\"ok\",\"JFDetail\":[]}");
		assertEquals(0, records.getStateId());
		assertTrue(((TrafficDetails) records).getDetails().isEmpty());
		BaseResult orders = new ExchangeOrderList().parseOrderList("{\"Result\":\"ok\",\"EXDetail\":[]}");
		assertEquals(0, orders.getStateId());
		assertTrue(((ExchangeOrderList) orders).getItems().isEmpty());
	}
}
