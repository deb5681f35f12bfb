/*
 * Hosts the app's main screen, a tabbed pager of 27 news sections with a navigation drawer that
 * can jump to any tab or open an information page in WebViewPage. onCreate closes the activity
 * with a red toast when offline, schedules an alarm below Android 8.0, then wires the toolbar,
 * drawer toggle and navigation listener. It then attaches SectionsPagerAdapter to the ViewPager
 * and binds the TabLayout to it, so the tab titles come from getPageTitle. The adapter, getCount
 * and onNavigationItemSelected share one position numbering from 0 to 26, so adding or moving a
 * section means changing all of them together. The viewPager field is set in onCreate and read by
 * the drawer handler.
 */
package com.fenreren.punjabnewsexpress.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.fenreren.punjabnewsexpress.Push.NotificationEventReceiver;
import com.fenreren.punjabnewsexpress.R;
import com.fenreren.punjabnewsexpress.Webview.WebViewPage;
import com.fenreren.punjabnewsexpress.fragment.WorldNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.CrimeNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.ElectionNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.EntertainmentNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.HealthNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.InterviewNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.LatestNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.LeisureNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.ArticleNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.HealthNewsFragment2;
import com.fenreren.punjabnewsexpress.fragment.PoliticsNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.ChandigarhNewsFragment2;
import com.fenreren.punjabnewsexpress.fragment.PhotoNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.PunjabNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.HaryanaNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.HealthNewsFragment3;
import com.fenreren.punjabnewsexpress.fragment.SportsNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.ChandigarhNewsFragment3;
import com.fenreren.punjabnewsexpress.fragment.TopNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.VideoNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.NationalNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.ChandigarhNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.DiasporaNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.BusinessNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.EditorialNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.EducationNewsFragment;
import com.fenreren.punjabnewsexpress.fragment.KidsNewsFragment;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Asks the system ConnectivityManager for the active network and treats a missing manager or
     * no active network as offline; a network that is still connecting counts as online. onCreate
     * uses the result to decide whether to close the screen at once.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Assigned in onCreate, but the other methods look the drawer up again with findViewById
     * instead of reading this field.
     */
    DrawerLayout mdrawer;
    ViewPager viewPager;
    /**
     * Progress dialog that onPause cancels if it is showing.
     */
    ProgressDialog pDialog;

    /**
     * Maps pager positions to section fragments and tab titles. FragmentPagerAdapter keeps the
     * fragments it has created in the FragmentManager and calls getItem only for a position that
     * has no fragment yet, so each constructor below normally runs once per position for each
     * activity instance.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Top News";
                case 1:
                    return "Latest News";
                case 2:
                    return "Punjab";
                case 3:
                    return "National";
                case 4:
                    return "Regional";
                case 5:
                    return "Chandigarh";
                case 6:
                    return "Crime-Justice";
                case 7:
                    return "Diaspora";
                case 8:
                    return "Business";
                case 9:
                    return "Technology";
                case 10:
                    return "Sports";
                case 11:
                    return "World";
                case 12:
                    return "Editorial";
                case 13:
                    return "OPED";
                case 14:
                    return "Health";
                case 15:
                    return "Entertainment";
                case 16:
                    return "Life Style";
                case 17:
                    return "Leisure";
                case 18:
                    return "Election";
                case 19:
                    return "Interview";
                case 20:
                    return "Special Stories";
                case 21:
                    return "News Makers";
                case 22:
                    return "Notice Board";
                case 23:
                    return "Campus Buzz";
                case 24:
                    return "Kids Hot Spot";
                case 25:
                    return "Photo Gallery";
                case 26:
                    return "Video Gallery";
            }
            // Only reached for positions outside 0 to 26, which the pager does not request while
            // getCount returns 27.
            return null;
        }



        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TopNewsFragment();
                case 1:
                    return new LatestNewsFragment();
                case 2:
                    return new PunjabNewsFragment();
                case 3:
                    return new NationalNewsFragment();
                case 4:
                    return new HaryanaNewsFragment();
                case 5:
                    return new ChandigarhNewsFragment();
                case 6:
                    return new CrimeNewsFragment();
                case 7:
                    return new DiasporaNewsFragment();
                case 8:
                    return new BusinessNewsFragment();
                case 9:
                    return new ChandigarhNewsFragment3();
                case 10:
                    return new SportsNewsFragment();
                case 11:
                    return new WorldNewsFragment();
                case 12:
                    return new EditorialNewsFragment();
                case 13:
                    return new ChandigarhNewsFragment2();
                case 14:
                    return new HealthNewsFragment();
                case 15:
                    return new EntertainmentNewsFragment();
                case 16:
                    return new ArticleNewsFragment();
                case 17:
                    return new LeisureNewsFragment();
                case 18:
                    return new ElectionNewsFragment();
                case 19:
                    return new InterviewNewsFragment();
                case 20:
                    return new HealthNewsFragment3();
                case 21:
                    return new HealthNewsFragment2();
                case 22:
                    return new PoliticsNewsFragment();
                case 23:
                    return new EducationNewsFragment();
                case 24:
                    return new KidsNewsFragment();
                case 25:
                    return new PhotoNewsFragment();
                case 26:
                    return new VideoNewsFragment();
            }
            // Not reached while getCount stays at 27.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal the number of cases in getPageTitle and getItem. A larger count makes the
            // pager ask getItem for a position that returns null.
            return 27;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Handle navigation view item clicks here.
        int id = menuItem.getItemId();
        // Looked up from the layout in each branch that closes the drawer rather than taken from
        // mdrawer.
        DrawerLayout drawer;
        if (id == R.id.topnews) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.latest) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.national) {
            viewPager.setCurrentItem(3);
        } else if (id == R.id.punjab) {
            viewPager.setCurrentItem(2);
        } else if (id == R.id.regional) {
            viewPager.setCurrentItem(4);
        } else if (id == R.id.chandigarh) {
            viewPager.setCurrentItem(5);
        } else if (id == R.id.crime) {
            viewPager.setCurrentItem(6);
        } else if (id == R.id.diaspora) {
            viewPager.setCurrentItem(7);
        } else if (id == R.id.business) {
            viewPager.setCurrentItem(8);
        } else if (id == R.id.technology) {
            viewPager.setCurrentItem(9);
        } else if (id == R.id.sports) {
            viewPager.setCurrentItem(10);
        } else if (id == R.id.world) {
            viewPager.setCurrentItem(11);
        } else if (id == R.id.editorial) {
            viewPager.setCurrentItem(12);
        } else if (id == R.id.oped) {
            viewPager.setCurrentItem(13);
        } else if (id == R.id.health) {
            viewPager.setCurrentItem(14);
        } else if (id == R.id.entertainment) {
            viewPager.setCurrentItem(15);
        } else if (id == R.id.lifestyle) {
            viewPager.setCurrentItem(16);
        } else if (id == R.id.leisure) {
            viewPager.setCurrentItem(17);
        } else if (id == R.id.election) {
            viewPager.setCurrentItem(18);
        } else if (id == R.id.interview) {
            viewPager.setCurrentItem(19);
        } else if (id == R.id.special) {
            viewPager.setCurrentItem(20);
        } else if (id == R.id.newsmakers) {
            viewPager.setCurrentItem(21);
        } else if (id == R.id.notice) {
            viewPager.setCurrentItem(22);
        } else if (id == R.id.campus) {
            viewPager.setCurrentItem(23);
        } else if (id == R.id.kids) {
            viewPager.setCurrentItem(24);
        } else if( id ==  R.id.photo){
            viewPager.setCurrentItem(25);
        } else if (id == R.id.video) {
            viewPager.setCurrentItem(26);
        } else if (id == R.id.aboutus) {
            Intent intent = new Intent(MainActivity.this, WebViewPage.class);
            intent.putExtra("url", "https://www.portal.example/app-data/about-us.aspx?v=5");
            startActivity(intent);
            drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else if (id == R.id.contact) {
            Intent intent = new Intent(MainActivity.this, WebViewPage.class);
            intent.putExtra("url", "https://www.portal.example/app-data/contact-us.aspx?v=5");
            startActivity(intent);
            drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else if (id == R.id.privacy) {
            Intent intent = new Intent(MainActivity.this, WebViewPage.class);
            intent.putExtra("url", "https://www.portal.example/app-data/privacy-policy.aspx?v=5");
            startActivity(intent);
            drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }  else if (id == R.id.terms) {
            Intent intent = new Intent(MainActivity.this, WebViewPage.class);
            intent.putExtra("url", "https://www.portal.example/app-data/terms-conditions.aspx?v=5");
            startActivity(intent);
            drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else if (id == R.id.disclaimer) {
            Intent intent = new Intent(MainActivity.this, WebViewPage.class);
            intent.putExtra("url", "https://www.portal.example/app-data/disclaimer.aspx?v=5");
            startActivity(intent);
            drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }

        // Reached after any section jump or an unrecognised id. Closing the drawer reveals the tab
        // just selected.
        drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Locks the screen to portrait whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When offline, shows "No Internet Connection" in red, using a span from 0 to the text
        // length so the whole message is coloured, and finishes. finish() does not end this
        // method, so the setup below still runs in this call.
        if (!isNetworkAvailable()) {
            SpannableString ss = new SpannableString("No Internet Connection");
            @SuppressWarnings("deprecation")
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(android.R.color.holo_red_dark));
            ss.setSpan(fcs, 0, ss.length(), 0);
            Toast.makeText(MainActivity.this, ss, Toast.LENGTH_SHORT).show();
            finish();

        }
        // Below Android 8.0 (API 26) the application context is passed to
        // NotificationEventReceiver.setupAlarm; on 26 and above no alarm is scheduled here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationEventReceiver.setupAlarm(getApplicationContext());
        }
        // Keeps the drawer both in a local variable and in the mdrawer field.
        DrawerLayout drawer = mdrawer = findViewById(R.id.drawer_layout );
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as the drawer listener makes the toolbar icon follow the drawer's
        // slide. syncState afterwards sets the icon to match the drawer's current open or closed
        // state.
        drawer.setDrawerListener(toggle);
        toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.colorblack));
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps each menu icon's own colours instead of applying one tint.
        navigationView.setItemIconTintList(null);
        viewPager =  findViewById(R.id.vp_pages);
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mSectionsPagerAdapter);
        TabLayout tabLayout =  findViewById(R.id.tbl_pages);
        // Creates one tab per adapter page using getPageTitle and keeps tab selection and pager
        // position in step. It needs the adapter set just above, otherwise there are no pages to
        // build tabs from.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu appear in the action bar.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is reported as handled without further action, while any other id goes
        // to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        // When the activity loses the foreground, the progress dialog is cancelled if it is
        // showing. The null check covers the case where no dialog was ever assigned.
        super.onPause();

        if (pDialog != null && pDialog.isShowing()) {
            pDialog.cancel();
        }
    }



}
