/*
 * Holds the tiles repository for the main screen and reads the premium flag from it. The nested
 * factory lets the view-model provider build the model with that repository.
 */
package app.tiles;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.tiles.billing.TilesRepository;

import kotlin.jvm.internal.Intrinsics;

public final class MainViewModel extends ViewModel {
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
            // isAssignableFrom passes for MainViewModel and for any of its supertypes, such as
            // ViewModel itself. Any other class is rejected with IllegalArgumentException.
            if (cls.isAssignableFrom(MainViewModel.class)) {
                return (T) new MainViewModel(this.repository);
            }
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

    public MainViewModel(TilesRepository tilesRepository) {
        Intrinsics.checkNotNullParameter(tilesRepository, "repository");
        this.repository = tilesRepository;
    }

    public final boolean isPremium() {
        return this.repository.premiumState.getValue();
    }
}
