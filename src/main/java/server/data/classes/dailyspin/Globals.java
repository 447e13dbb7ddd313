package server.data.classes.dailyspin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Globals {
    public static ArrayList<Prize> prizes = new ArrayList<>();
    // Kept in memory only, so the spins are forgotten on restart.
    public static List<Spin> dailySpins = new CopyOnWriteArrayList<>();
}
