/*
 * ViewModel that gives UI code access to a TilesRepository: a one-off premium check and, for each
 * SKU, a LiveData of purchase state built from Billing's per-SKU state flow. The nested Factory
 * hands the same repository to each BillingViewModel it builds through ViewModelProvider.
 */
package tile.shortcutfolder;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.billing.FlowLiveData;
import app.billing.PurchasedFlow;

import app.tiles.billing.TilesRepository;

import com.evrelix.billing.Billing;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public final class BillingViewModel extends ViewModel {

    public final TilesRepository repository;

    /**
     * Reads premiumState once at call time, so the returned value does not follow later changes.
     */
    public final boolean isPremium() {
        return repository.premiumState.getValue();
    }

    /**
     * The SKU must already have an entry in skuStateFlows; an unknown SKU fails at the checkNotNull
     * check instead of returning empty data.
     */
    public final LiveData<Boolean> loadSkuDetails(String str) {
        TilesRepository tilesRepository = this.repository;
        Objects.requireNonNull(tilesRepository);
        Billing billing = tilesRepository.billing;
        Objects.requireNonNull(billing);
        // skuStateFlows is a map keyed by SKU string; the cast below assumes its value is a Flow
        // of SkuState.
        Object obj = billing.getSkuStateFlows().get(str);
        Intrinsics.checkNotNull(obj);
        Flow<Billing.SkuState> purchaseState = (Flow<Billing.SkuState>) obj;
        // Each call builds a new PurchasedFlow and LiveData, so two calls for one SKU give two
        // separate LiveData objects over the same state flow.
        PurchasedFlow purchasedFlow = new PurchasedFlow(purchaseState, billing);
        // Wraps the purchase flow as LiveData, collected while observed.
        return new FlowLiveData<>(purchasedFlow);
    }

    public BillingViewModel(TilesRepository tilesRepository) {
        super();
        Intrinsics.checkNotNullParameter(tilesRepository, "repository");
        this.repository = tilesRepository;
    }

    public static final class Factory implements ViewModelProvider.Factory {

        public final TilesRepository repository;

        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            Intrinsics.checkNotNullParameter(cls, "modelClass");
            // isAssignableFrom is true for BillingViewModel and for its supertypes, so a request
            // for ViewModel.class also yields a BillingViewModel.
            if (cls.isAssignableFrom(BillingViewModel.class)) {
                return (T) new BillingViewModel(this.repository);
            }
            // Any other requested class, such as an unrelated ViewModel subclass, ends here.
            throw new IllegalArgumentException("Unknown ViewModel class");
        }

        public Factory(TilesRepository tilesRepository) {
            Intrinsics.checkNotNullParameter(tilesRepository, "repository");
            this.repository = tilesRepository;
        }

    }

}
