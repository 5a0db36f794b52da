/*
 * Builds the handler mapping that serves flux executions under a base path (default /flux). It
 * hands the mapping the engine, the loader, one composite populator built from every
 * FluxInputPopulator bean, and an execution-request mapper if one is defined.
 */
package io.toro.fluxengine.web;

import io.toro.fluxengine.FluxManager;
import io.toro.fluxengine.model.FluxExecutionRequest;
import io.toro.fluxengine.service.loader.FluxLoader;

import java.util.function.Function;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
class FluxWebConfiguration {

  @Bean
  FluxOperationHandlerMapping fluxOperationHandlerMapping(
      @Value("${flux.base-path:/flux}") String basePath,
      FluxManager fluxManager,
      FluxLoader fluxLoader,
      ObjectProvider<FluxInputPopulator> populators,
      ObjectProvider<Function<FluxExecutionRequest, FluxExecutionRequest>> executionRequestMapper) {
    final CompositeFluxInputPopulator fluxInputPopulator = new CompositeFluxInputPopulator();
    // Beans arrive sorted by @Order, so the composite receives lower-ordered populators first;
    // with no populator beans it stays empty.
    populators.orderedStream().forEach(fluxInputPopulator::addPopulator);
    final FluxOperationHandlerMapping mapping =
        new FluxOperationHandlerMapping(basePath, fluxManager, fluxLoader, fluxInputPopulator);
    executionRequestMapper.ifAvailable(mapping::setExecutionRequestMapper);
    mapping.setOrder(0);
    return mapping;
  }
}
