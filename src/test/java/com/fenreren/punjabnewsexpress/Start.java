/*
 * Command-line start that runs one Robolectric test to bring the app up and print what it shows.
 * main installs the URL redirect, then runs Run through JUnitCore, prints any failure traces and
 * exits with 0 or 1. Run.start builds MainActivity and prints the toolbar title and tab titles. It
 * then waits up to ten seconds for the Top News adapter and binds each row into a fresh holder so
 * it can be printed.
 */
package com.fenreren.punjabnewsexpress;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenreren.punjabnewsexpress.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here (README: the start command): builds MainActivity,
 * lets the Top News feed arrive from the server that feed.server names, and prints the title, the
 * tab titles and the rows the Top News list shows.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Installed before anything else builds URLs. While feed.server is unset, requests keep
        // their own hosts.
        FeedServer.redirectToFeedServer();
        // JUnitCore applies the RobolectricTestRunner named on Run, which supplies the Android
        // environment the activity needs.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status reflects the run: 0 on success, 1 on any failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("Title: " + activity.getSupportActionBar().getTitle());
            TabLayout tabs = activity.findViewById(R.id.tbl_pages);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
            }
            RecyclerView list = activity.findViewById(R.id.topnewsrecycle);
            // idleUntil gives up after ten seconds, and a feed that fails leaves the list without
            // an adapter, so a note is printed and the run stops.
            if (!FeedServer.idleUntil(() -> list.getAdapter() != null)) {
                System.out.println("Top News: no feed arrived");
                return;
            }
            RecyclerView.Adapter adapter = list.getAdapter();
            System.out.println("Top News rows: " + adapter.getItemCount());
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Rows are created and bound straight from the adapter, so every item prints, not
                // only those laid out on screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                TextView title = holder.itemView.findViewById(R.id.title_texts);
                TextView category = holder.itemView.findViewById(R.id.titlecategorie);
                System.out.println("  [" + category.getText() + "] " + title.getText());
            }
        }
    }
}
