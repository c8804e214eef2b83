package tile.shortcutfolder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.j_2;

import app.billing.PurchasedFlow;

import app.tiles.billing.TilesRepository;

import com.evrelix.billing.Billing;

import java.util.Objects;

import l4.y3_2;

import o9.b_2;

/**
 * Exposes premium status and purchase-state streams from the shared tiles repository to the UI.
 */
public final class BillingViewModel extends ViewModel {

    public final TilesRepository repository;

    public final boolean isPremium() {
        return repository.dataSource.premium;
    }

    /**
     * The SKU must already have an entry in purchaseStates; an unknown SKU fails at the y3_2.c
     * check instead of returning empty data.
     */
    public final LiveData<Boolean> loadSkuDetails(String str) {
        TilesRepository tilesRepository = this.repository;
        Objects.requireNonNull(tilesRepository);
        Billing billing = tilesRepository.billing;
        Objects.requireNonNull(billing);
        Object obj = billing.purchaseStates.get(str);
        y3_2.c(obj);
        b_2 purchaseState = (b_2) obj;
        PurchasedFlow purchasedFlow = new PurchasedFlow(purchaseState, billing);
        // Wraps the purchase flow as LiveData with the default context and timeout; 3 is the mask
        // for those two defaulted arguments.
        return j_2.a(purchasedFlow, null, 0L, 3);
    }

    public BillingViewModel(TilesRepository tilesRepository) {
        super();
        y3_2.e(tilesRepository, "repository");
        this.repository = tilesRepository;
    }

    public static final class Factory implements ViewModelProvider.Factory {

        public final TilesRepository repository;

        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            y3_2.e(cls, "modelClass");
            // Accepts BillingViewModel or any supertype it can be assigned to; every other class
            // is rejected with an exception.
            if (cls.isAssignableFrom(BillingViewModel.class)) {
                return (T) new BillingViewModel(this.repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        public Factory(TilesRepository tilesRepository) {
            y3_2.e(tilesRepository, "repository");
            this.repository = tilesRepository;
        }

    }

}
