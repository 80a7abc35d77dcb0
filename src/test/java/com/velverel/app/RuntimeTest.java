package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;

/** The runtime's event rules as the login page (b4xmainpage) relies on them. */
public class RuntimeTest extends AppHarness {
	/** A resumable sub that records what resumed it. */
	static class Waiter extends BA.ResumableSub {
		Object[] got;

		@Override
		public void resume(BA ba, Object[] result) {
			got = result;
		}
	}

	static b4xmainpage mainPage() {
		return (b4xmainpage) b4xpages._getpage(null, "MainPage");
	}

	@Test
	public void waitingSubTakesTheEventElseTheSubFromHtSubs() {
		startApp();
		BA ba = mainPage().getBA();
		mainPage()._pnlpage.RemoveAllViews();
		Waiter w = new Waiter();
		Common.WaitFor("b4xpage_appear", ba, w, null);
		ba.raiseEvent(null, "B4XPage_Appear");
		assertEquals(0, w.got.length);
		assertTrue(all("btnLogin").isEmpty());
		// no one waits now: the page's sub runs (callSub gives SubNotFound, htSubs has it) and loads the login page
		ba.raiseEvent(null, "B4XPage_Appear");
		assertTrue(!all("btnLogin").isEmpty());
		assertNull(ba.raiseEvent(null, "no_such_event"));
	}

	@Test
	public void senderFilterPicksTheSender() {
		startApp();
		BA ba = mainPage().getBA();
		httpjob mine = new httpjob(), other = new httpjob();
		Waiter w = new Waiter();
		Common.WaitFor("jobdone", ba, w, mine);
		ba.raiseEvent(other, "JobDone", other);
		assertNull(w.got);
		ba.raiseEvent(mine, "JobDone", mine);
		assertEquals(mine, w.got[0]);
	}

	@Test
	public void completeComesAfterTheCallersWaitFor() throws Exception {
		startApp();
		BA ba = mainPage().getBA();
		BA.ResumableSub callee = new BA.ResumableSub() {
			@Override
			public void resume(BA ba, Object[] result) {
				Common.ReturnFromResumableSub(this, "done");
			}
		};
		callee.resume(ba, null);
		Waiter w = new Waiter();
		Common.WaitFor("complete", ba, w, AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), callee));
		assertNull(w.got);
		idle();
		assertEquals("done", w.got[0]);
		// the page's own resumable sub, through the backend
		Waiter settings = new Waiter();
		Common.WaitFor("complete", ba, settings, mainPage()._get_settings_details());
		waitUntil("settings", () -> settings.got != null);
		assertEquals(true, settings.got[0]);
		assertEquals("http://127.0.0.1/contact-us", mainPage()._contact_url);
	}
}
