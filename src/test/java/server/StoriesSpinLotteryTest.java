/*
 * Exercises the stories, daily-spin and lottery handlers over a live socket with the SocketTest
 * helpers, checking both the replies clients get and the database rows left behind. Story tests
 * create stories through createStory and read rows back by their unique image names. Where a test
 * edits the database directly, it also updates the matching static list (Globals.stories or the
 * daily-spin Globals.prizes) so the server sees the same data. Lottery tests set a user's credits
 * first and compare against the jackpot row with id 1.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import server.data.classes.dailyspin.Prize;
import server.data.classes.stories.Globals;
import server.data.queries.DailySpinDao;
import server.websocket.incoming.common.dailyspin.DailySpinEvent;

import static org.junit.jupiter.api.Assertions.*;

class StoriesSpinLotteryTest extends SocketTest {

    /**
     * Creates a story as that client, waits for the "ok" reply, then looks the row up by image, so
     * every test must use an image name no other row has; with no matching row the query yields
     * null and Integer.parseInt throws.
     */
    private static int story(Client client, String image) throws Exception {
        client.send("createStory", "image", image);
        assertEquals("ok", client.text("createStoryResponse"));
        return Integer.parseInt(query("SELECT id FROM website_stories WHERE image = ?", image));
    }

    /** The next stories message without that image (other clients' broadcasts may come late). */
    private static String without(Client client, String image) throws Exception {
        // Skips stories broadcasts that still contain the image; the empty loop body is intended,
        // since each call to text already consumes one message.
        String stories;
        while ((stories = client.text("stories")).contains(image)) {
        }
        return stories;
    }

    /** The images of that author's group, null when absent. */
    private static List<String> images(String stories, int userId) {
        // The stories message is a JSON array of author groups, each with a userId and a stories
        // array; the first group whose userId matches gives its images in the order they were
        // listed.
        for (JsonElement e : JsonParser.parseString(stories).getAsJsonArray()) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                List<String> images = new ArrayList<>();
                e.getAsJsonObject().getAsJsonArray("stories").forEach(s -> images.add(s.getAsJsonObject().get("image").getAsString()));
                return images;
            }
        }
        return null;
    }

    /**
     * Gives the id as text while the row exists and null once it is gone, which the delete and
     * expiry tests assert on.
     */
    private static String row(int id) throws Exception {
        return query("SELECT id FROM website_stories WHERE id = ?", id);
    }

    @Test
    void createStoryStoresAndBroadcasts() throws Exception {
        int id = user("sslCreate", 1);
        Client author = login("sslCreate");
        // This client never logs in, yet it must still get the stories broadcast.
        Client other = connect();
        author.send("createStory", "image", "ssl-create.png");

        assertEquals("ok", author.text("createStoryResponse"));
        assertEquals(List.of("ssl-create.png"), images(other.text("stories"), id));
        assertEquals(String.valueOf(id), query("SELECT user_id FROM website_stories WHERE image = 'ssl-create.png'"));
    }

    @Test
    void getStoriesGroupsByAuthor() throws Exception {
        int a = user("sslGroupA", 1);
        int b = user("sslGroupB", 1);
        Client clientA = login("sslGroupA");
        story(clientA, "ssl-a1.png");
        story(login("sslGroupB"), "ssl-b1.png");
        story(clientA, "ssl-a2.png");
        // A second connection for sslGroupB reads the list, so the result cannot come from
        // messages already sent to the clients that created the stories.
        Client reader = login("sslGroupB");
        reader.send("getStories");

        String stories = reader.text("stories");
        assertTrue(stories.contains("{\"userId\":" + a + ",\"username\":\"sslGroupA\",\"look\":\"hd-180\""));
        // a1 and a2 stay together in creation order even though b1 was created between them, which
        // shows that stories are grouped per author.
        assertEquals(List.of("ssl-a1.png", "ssl-a2.png"), images(stories, a));
        assertEquals(List.of("ssl-b1.png"), images(stories, b));
    }

    @Test
    void deleteStoryRemovesOnlyOwnStories() throws Exception {
        int id = user("sslDelete", 1);
        user("sslDeleteOther", 1);
        Client author = login("sslDelete");
        Client other = login("sslDeleteOther");
        int mine = story(author, "ssl-delete.png");
        int theirs = story(other, "ssl-delete-other.png");

        // Deleting another user's story gets the same "not found" reply as a missing id, and its
        // row stays.
        author.send("deleteStory", "id", theirs);
        assertEquals("not found", author.text("deleteStoryEvent"));
        assertNotNull(row(theirs));

        author.send("deleteStory", "id", mine);
        assertEquals("ok", author.text("deleteStoryEvent"));
        // The author had only this story, so after deletion the whole author group disappears and
        // images returns null.
        assertNull(images(without(other, "ssl-delete.png"), id));
        assertNull(row(mine));
    }

    /**
     * Backdates a story by the given hours in both the table and the in-memory Globals.stories
     * entry, so both sources agree; for example, 25 hours gives a date 90000 seconds before now.
     */
    private static void age(int id, int hours) throws Exception {
        int date = (int) (System.currentTimeMillis() / 1000) - hours * 3600;
        exec("UPDATE website_stories SET date = ? WHERE id = ?", date, id);
        Globals.stories.stream().filter(s -> s.id == id).forEach(s -> s.date = date);
    }

    @Test
    void checkStoriesDeletesStoriesOlderThanADay() throws Exception {
        int id = user("sslOld", 1);
        Client author = login("sslOld");
        int old = story(author, "ssl-old.png");
        int recent = story(author, "ssl-recent.png");
        // 23 and 25 hours fall on either side of a one-day cutoff, so only the older story should
        // go.
        age(recent, 23);
        age(old, 25);
        // CheckStories may throw InterruptedException and is stopped by the interrupt in the
        // finally block; as a daemon thread it also cannot keep the JVM running.
        Thread checker = new Thread(() -> { try { Globals.CheckStories(); } catch (InterruptedException e) { } });
        checker.setDaemon(true);
        checker.start();
        try {
            // Waits for a stories broadcast without the old image, which proves the checker both
            // deleted the story and announced the change.
            assertEquals(List.of("ssl-recent.png"), images(without(author, "ssl-old.png"), id));
            assertNull(row(old));
            assertNotNull(row(recent));
        } finally {
            checker.interrupt();
        }
    }

    /** A 0% and a 100% prize; returns the 100% one's item id. */
    private static int seedPrizes() throws Exception {
        // Empties the whole prize table so that only the two seeded prizes can be drawn.
        exec("DELETE FROM website_spin_prizes");
        // exec returns the generated key of the insert, here the new items_base id used as the
        // prize's item.
        int never = exec("INSERT INTO items_base (item_name) VALUES ('ssl_never')");
        int always = exec("INSERT INTO items_base (item_name) VALUES ('ssl_always')");
        exec("INSERT INTO website_spin_prizes (item_id, item_name, item_image, percentage, roulette_id) VALUES (?, 'ssl_never', 'n.png', 0, 2), (?, 'ssl_always', 'a.png', 100, 5)", never, always);
        // Reloads the static prize list from the table; without this, the handlers would keep
        // drawing from the previously loaded prizes.
        server.data.classes.dailyspin.Globals.prizes = DailySpinDao.loadPrizes();
        return always;
    }

    @Test
    void dailySpinPrizesListsTheTable() throws Exception {
        int always = seedPrizes();
        Client client = connect();
        client.send("dailySpinPrizes");

        // The prizes field is itself a JSON string, so it is parsed a second time to count its
        // entries.
        String prizes = client.next("dailySpinPrizes").get("prizes").getAsString();
        assertEquals(2, JsonParser.parseString(prizes).getAsJsonArray().size());
        assertTrue(prizes.contains("\"itemId\":" + always + ",\"itemName\":\"ssl_always\",\"itemImage\":\"a.png\",\"percentage\":100,\"rouletteId\":5}"), prizes);
    }

    @Test
    void dailySpinGivesTheDrawnPrizeOncePerDay() throws Exception {
        int item = seedPrizes();
        int id = user("sslSpin", 1);
        Client client = login("sslSpin");
        client.send("dailySpin");

        // The expected 5 is the roulette id seeded for the 100% prize, the only prize that can be
        // drawn.
        assertEquals(5, client.next("dailySpinResponse").get("status").getAsInt());
        client.send("dailySpin");
        assertEquals("no spin available", client.next("dailySpinResponse").get("message").getAsString());
        // "item 1" means the user now owns exactly one item, and that item is the 100% prize; the
        // refused second spin added nothing.
        assertEquals(item + " 1", query("SELECT CONCAT(MAX(item_id), ' ', COUNT(*)) FROM items WHERE user_id = ?", id));
    }

    @Test
    void generatePrizeFollowsTheWeights() {
        // The prize list is static and shared by other tests, so it is saved here and restored in
        // the finally block.
        ArrayList<Prize> saved = server.data.classes.dailyspin.Globals.prizes;
        // The last Prize argument is the roulette id (0, 1 and 2), which doubles as the index into
        // counts; the fifth argument holds the weights 1, 29 and 70, which add up to 100.
        server.data.classes.dailyspin.Globals.prizes = new ArrayList<>(List.of(
                new Prize(1, 0, "a", "", 1, 0), new Prize(2, 0, "b", "", 29, 1), new Prize(3, 0, "c", "", 70, 2)));
        try {
            int[] counts = new int[3];
            // Out of 20000 draws the expected counts are 200, 5800 and 14000, so the bounds 100 to
            // 300 and ±600 allow for random spread.
            for (int i = 0; i < 20000; i++) {
                counts[DailySpinEvent.generatePrize().rouletteId]++;
            }
            assertTrue(counts[0] >= 100 && counts[0] <= 300, "1% prize drawn " + counts[0]);
            assertEquals(5800, counts[1], 600);
            assertEquals(14000, counts[2], 600);
        } finally {
            server.data.classes.dailyspin.Globals.prizes = saved;
        }
    }

    private static String response(Client client) throws Exception {
        return client.next("lotteryRequestResponse").get("response").getAsString();
    }

    @Test
    void lotteryInfoGivesJackpotAndDate() throws Exception {
        user("sslInfo", 1);
        Client client = login("sslInfo");
        client.send("lotteryInfo");

        JsonObject info = client.next("lotteryInfo");
        // Jackpot and date are joined with a space so one comparison checks both against row 1.
        assertEquals(query("SELECT CONCAT(prize, ' ', date) FROM website_lottery_jackpot WHERE id = 1"), info.get("jackpot").getAsString() + " " + info.get("date").getAsString());
        // This user has not entered the lottery, so the reply carries no lottery field.
        assertFalse(info.has("lottery"));
    }

    @Test
    void lotteryRequestChargesOnceAndRaisesJackpot() throws Exception {
        int id = user("sslLottery", 1);
        // 7000 credits cover exactly two tickets at 3500, so the final balance of 3500 shows the
        // second request was refused before any charge.
        exec("UPDATE users SET credits = 7000 WHERE id = ?", id);
        // A ticket is expected to raise the jackpot by its 3500 price.
        int jackpot = Integer.parseInt(query("SELECT prize FROM website_lottery_jackpot WHERE id = 1")) + 3500;
        Client client = login("sslLottery");
        client.send("lotteryRequest", "numbers", new int[]{4, 8, 15});

        assertEquals("ok", response(client));
        JsonObject info = client.next("lotteryInfo");
        assertEquals(jackpot, info.get("jackpot").getAsInt());
        // The lottery field is a JSON string that holds the submitted numbers.
        assertTrue(info.get("lottery").getAsString().contains("\"lottery\":[4,8,15]"));
        client.send("lotteryRequest", "numbers", new int[]{1, 2, 3});
        assertEquals("already submitted", response(client));

        assertEquals("3500", query("SELECT credits FROM users WHERE id = ?", id));
        assertEquals(String.valueOf(jackpot), query("SELECT prize FROM website_lottery_jackpot WHERE id = 1"));
        assertEquals("[4,8,15] 1", query("SELECT CONCAT(MAX(lottery), ' ', COUNT(*)) FROM website_lottery WHERE user_id = ?", id));
    }

    @Test
    void lotteryRequestNeedsCredits() throws Exception {
        int id = user("sslPoor", 1);
        // 3499 is one credit short of the 3500 ticket, so the request is refused and nothing is
        // charged or stored.
        exec("UPDATE users SET credits = 3499 WHERE id = ?", id);
        Client client = login("sslPoor");
        client.send("lotteryRequest", "numbers", new int[]{1, 2, 3});

        assertEquals("no money", response(client));
        assertEquals("3499", query("SELECT credits FROM users WHERE id = ?", id));
        assertNull(query("SELECT id FROM website_lottery WHERE user_id = ?", id));
    }
}
