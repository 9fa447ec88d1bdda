/*
 * Runs the OpChat plug-in in the stub server and checks each sender's printed lines exactly. Each
 * test gets a fresh temporary server folder, captured standard output and four players: Ann and
 * Dan with op, Bob with OpChat.Chat, and Cat with nothing.
 */
package me.lanvarel.OpChat;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out));
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		run("join Ann op", "join Bob OpChat.Chat", "join Cat", "join Dan op");
	}

	private String run(String... lines) {
		// The output is cleared on each call, so an assertion sees only the output of its own
		// lines and not the joins from start.
		out.reset();
		for(String line : lines) {
			server.line(line);
		}
		return out.toString();
	}

	// "has" becomes "was" in the saved texts.
	private void edit() throws Exception {
		Path config = Path.of(folder.getRoot() + "/plugins/OpChat/config.yml");
		Files.writeString(config, Files.readString(config).replace("has", "was"));
	}

	@Test
	public void staffToggleAndMembersAreTold() {
		run("Ann: /opchat");
		// Bob's join and leave notices reach Ann and Bob, who are the members at those moments.
		// Dan is an op who never toggled, so he gets neither notice.
		assertEquals("[Ann] §6Bob has joined §7OpChat.\n[Bob] §6Bob has joined §7OpChat.\n"
				+ "[Ann] §6Bob has left §7OpChat.\n[Bob] §6Bob has left §7OpChat.\n", run("Bob: /opchat", "Bob: /opchat"));
	}

	@Test
	public void othersAreRefusedAndChatInPublic() {
		assertEquals("[Cat] §cYou don't have permission for this command.\n"
				+ "[Ann] <Cat> yo\n[Bob] <Cat> yo\n[Cat] <Cat> yo\n[Dan] <Cat> yo\n", run("Cat: /opchat", "Cat: yo"));
	}

	@Test
	public void consoleTogglesAndStaffReload() throws Exception {
		run("opchat");
		edit();
		// Cat lacks the permission, so no reload happens: Cat is shown nothing and the old 'has'
		// text stays. Bob's reload does read the edited file, so the next line says 'was'.
		assertEquals("[CONSOLE] §6CONSOLE has left §7OpChat.\n", run("Cat: /ocreload", "opchat"));
		assertEquals("[CONSOLE] §6CONSOLE was joined §7OpChat.\n", run("Bob: /ocreload", "opchat"));
	}

	@Test
	public void memberChatGoesToStaffOnly() {
		run("Ann: /opchat", "opchat");
		String sent = " §7- §6[OpChat] §7Ann: §6hi\n";
		// Bob and Dan never toggled, yet they get Ann's line. Cat does not, and no public <Ann>
		// broadcast appears.
		assertEquals("[Ann]" + sent + "[Bob]" + sent + "[Dan]" + sent + "[CONSOLE]" + sent, run("Ann: hi"));
	}
}
