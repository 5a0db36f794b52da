// Stand-in for TORO's flux loader: a flux is a file NAME.flux in the directory that flux.directory names.
package io.toro.fluxengine.service.loader;

import io.toro.fluxengine.model.Flux;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FluxLoader {

  private final Path directory;

  FluxLoader(@Value("${flux.directory:fluxes}") Path directory) {
    this.directory = Objects.requireNonNull(directory, "null directory");
  }

  public Optional<Flux> getFlux(String name) {
    return Files.isRegularFile(directory.resolve(name + ".flux"))
        ? Optional.of(new Flux(name))
        : Optional.empty();
  }
}
