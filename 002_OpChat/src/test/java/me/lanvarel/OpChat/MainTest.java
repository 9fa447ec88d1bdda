/*
 * Checks the OpChat plug-in's toggle replies and chat routing through the stub server, matching
 * each sender's printed lines exactly. Each test gets a new server rooted at the working
 * directory, with Ann and Dan as op, Bob holding OpChat.Chat and Cat holding nothing.
 */
package me.lanvarel.OpChat;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class MainTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Server server = new Server(new File("."));

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out));
		server.load(new File("target/classes"));
		run("join Ann op", "join Bob OpChat.Chat", "join Cat", "join Dan op");
	}

	private String run(String... lines) {
		out.reset();
		for(String line : lines) {
			server.line(line);
		}
		return out.toString();
	}

	@Test
	public void staffToggleAndOnlyTheyAreTold() {
		run("Ann: /opchat");
		assertEquals("[Bob] §6You have joined §7OpChat.\n[Bob] §6You have left §7OpChat.\n",
				run("Cat: /opchat", "Bob: /opchat", "Bob: /opchat"));
	}

	@Test
	public void consoleToggles() {
		assertEquals("[CONSOLE] §6You have joined §7OpChat.\n[CONSOLE] §6You have left §7OpChat.\n", run("opchat", "opchat"));
	}

	@Test
	public void memberChatGoesToMembersAndOperators() {
		run("Cat: /opchat", "Ann: /opchat", "opchat");
		String sent = " §7- §6[OpChat] §7Ann: §6hi\n";
		// Bob holds the permission but neither toggled nor is op, so he is skipped. Dan is op, so
		// he still receives the line.
		assertEquals("[Ann]" + sent + "[Dan]" + sent + "[CONSOLE]" + sent, run("Ann: hi"));
		// Cat's earlier toggle was refused, so Cat's line stays public.
		assertEquals("[Ann] <Cat> yo\n[Bob] <Cat> yo\n[Cat] <Cat> yo\n[Dan] <Cat> yo\n", run("Cat: yo"));
	}
}
