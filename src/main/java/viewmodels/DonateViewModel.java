package viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.tiles.billing.TilesRepository;

import kotlin.jvm.internal.Intrinsics;

public final class DonateViewModel extends ViewModel {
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
            if (cls.isAssignableFrom(DonateViewModel.class)) {
                return (T) new DonateViewModel(this.repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    public DonateViewModel(TilesRepository tilesRepository) {
        Intrinsics.checkNotNullParameter(tilesRepository, "repository");
        this.repository = tilesRepository;
    }
}
