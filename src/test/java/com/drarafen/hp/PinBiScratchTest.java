package com.drarafen.hp;

import static org.junit.Assert.assertEquals;

import androidx.test.platform.app.InstrumentationRegistry;
import com.callano.gaoyipin.ui.storesystem.*;
import org.junit.Test;
import stubserver.ShopServer;

public class PinBiScratchTest extends AppTestBase {
	@Test
	public void t() {
		String code = PinBiJobsTest.giftCode("80");
		PinBiJobsTest.click(PinBiJobsTest.personal("test"), R.id.btn_visual_meoney_business);
		PinBiChangeActivity w = (PinBiChangeActivity) PinBiJobsTest.open(PinBiChangeActivity.class);
		ConfirmGetPinBiActivity c = (ConfirmGetPinBiActivity) PinBiJobsTest.scan(w, code, ConfirmGetPinBiActivity.class);
		PinBiJobsTest.click(c, R.id.getPinBiButton);
		PinBiJobsTest.open(GetPinBiSuccessActivity.class);
		System.out.println("DBG text " + PinBiJobsTest.text(w, R.id.lastPinBiTextView) + " " + PinBiJobsTest.pb("1"));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(w);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(w);
		for (int i = 0; i < 20; i++) { idleFor(10); try { Thread.sleep(200);} catch (Exception e) {} System.out.println("DBG " + i + " " + PinBiJobsTest.text(w, R.id.lastPinBiTextView)); }
	}
}
