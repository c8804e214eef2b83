package z7;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.tiles.billing.TilesRepository;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumViewModel extends ViewModel {
    public final TilesRepository repository;

    public static final class Factory implements ViewModelProvider.Factory {
        public final TilesRepository repository;

        public Factory(TilesRepository tilesRepository) {
            Intrinsics.checkNotNullParameter(tilesRepository, "repository");
            this.repository = tilesRepository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            Intrinsics.checkNotNullParameter(cls, "modelClass");
            if (cls.isAssignableFrom(PremiumViewModel.class)) {
                return (T) new PremiumViewModel(this.repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    public PremiumViewModel(TilesRepository tilesRepository) {
        Intrinsics.checkNotNullParameter(tilesRepository, "repository");
        this.repository = tilesRepository;
    }
}
