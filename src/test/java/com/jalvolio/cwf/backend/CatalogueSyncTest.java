/*
 * Loads the catalogue of locations, products and loyalty programs into the database with
 * fetchSandBox. It then changes the stub and checks that updateSandBox applies the changes made
 * since the last load. The second test starts the same load three times at once and checks that no
 * duplicate rows appear.
 */
package com.jalvolio.cwf.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvolio.cwf.models.network_models.GetUsersModel;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sandbox's full load and its delta by timestamp, into the database.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueSyncTest extends BackendJobs {

    @Test
    public void fullLoadThenChangesSinceItsTimestamp() {
        mRepository.fetchSandBox(new GetUsersModel(), mApi).blockingGet();
        assertEquals(5, mRepository.getAllLocations().size());
        // loc-6 is served disabled, so the full load leaves it out and five locations remain.
        assertNull(mRepository.findByLocationId("loc-6"));
        assertEquals(5, mRepository.getAllProducts().size());
        assertEquals(1, mRepository.getAllLoyaltiesData().size());
        assertEquals("CONTROLLER", mRepository.findAvaliableCodesWashes("4g9enlu1jpwyn34v").get("loc-4"));

        // Three changes make up the delta: one location renamed, one removed, and the disabled one
        // enabled.
        backend.stub().putLocation("loc-2", backend.stub().getLocation("loc-2").replace("Midtown Wash", "Midtown Wash & Wax"));
        backend.stub().removeLocation("loc-5");
        backend.stub().putLocation("loc-6", backend.stub().getLocation("loc-6").replace("\"enabled\":false", "\"enabled\":true"));
        assertTrue(mRepository.updateSandBox(mApi).blockingGet());
        assertEquals("Midtown Wash & Wax", mRepository.findByLocationId("loc-2").getName());
        assertNull(mRepository.findByLocationId("loc-5"));
        assertNotNull(mRepository.findByLocationId("loc-6"));
        // One location removed and one added keeps the count at five.
        assertEquals(5, mRepository.getAllLocations().size());

        // Nothing has changed since the last update, so the update reports false.
        assertFalse(mRepository.updateSandBox(mApi).blockingGet());
    }

    @Test
    public void overlappingLoadsKeepOneRowPerKey() {
        // Each of the three merged subscriptions runs the load on its own new thread, so the loads
        // overlap.
        Single<GetUsersModel> load = mRepository.fetchSandBox(new GetUsersModel(), mApi).subscribeOn(Schedulers.newThread());
        Single.merge(load, load, load).blockingSubscribe();
        // Even with overlapping writes, the counts match a single load.
        assertEquals(5, mRepository.getAllLocations().size());
        assertEquals(5, mRepository.getAllProducts().size());
        assertEquals(1, mRepository.getAllLoyaltiesData().size());
    }
}
