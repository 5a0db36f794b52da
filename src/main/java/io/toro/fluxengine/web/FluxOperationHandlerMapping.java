/*
 * Registers the flux execution endpoint under a configurable base path. During handler
 * initialization it builds one controller from the injected manager, loader and populator. It
 * hands that controller the current request mapper and lets Spring detect its handler methods.
 * Each detected mapping is then prefixed with the base path.
 */
package io.toro.fluxengine.web;

import io.toro.fluxengine.FluxManager;
import io.toro.fluxengine.model.FluxExecutionRequest;
import io.toro.fluxengine.service.loader.FluxLoader;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.function.Function;

import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

final class FluxOperationHandlerMapping extends RequestMappingHandlerMapping {

  private final RequestMappingInfo rootMappingInfo;
  private final FluxManager fluxManager;
  private final FluxLoader fluxLoader;
  private final FluxInputPopulator fluxInputPopulator;
  /**
   * Must be set before initHandlerMethods runs; it is passed to the controller only then, so later
   * calls do not affect the registered controller.
   */
  private Function<FluxExecutionRequest, FluxExecutionRequest> executionRequestMapper;

  FluxOperationHandlerMapping(
      String basePath,
      FluxManager fluxManager,
      FluxLoader fluxLoader,
      FluxInputPopulator fluxInputPopulator) {
    this.rootMappingInfo = RequestMappingInfo
        .paths(basePath).mappingName("Flux Mappings").build();
    this.fluxManager = Objects.requireNonNull(fluxManager, "null fluxManager");
    this.fluxLoader = Objects.requireNonNull(fluxLoader, "null fluxLoader");
    this.fluxInputPopulator = Objects.requireNonNull(fluxInputPopulator, "null fluxInputPopulator");
    this.executionRequestMapper = Function.identity();
  }

  void setExecutionRequestMapper(
      Function<FluxExecutionRequest, FluxExecutionRequest> executionRequestMapper) {
    this.executionRequestMapper =
        Objects.requireNonNull(executionRequestMapper, "null executionRequestMapper");
  }

  /**
   * Overrides the default bean scanning of the application context, so this mapping registers only
   * the controller's methods.
   */
  @Override
  protected void initHandlerMethods() {
    FluxExecutionController managerController =
        new FluxExecutionController(fluxManager, fluxLoader, fluxInputPopulator);
    managerController.setExecutionRequestMapper(executionRequestMapper);
    detectHandlerMethods(managerController);
  }

  @Override
  protected RequestMappingInfo getMappingForMethod(Method method, Class<?> handlerType) {
    RequestMappingInfo actual = super.getMappingForMethod(method, handlerType);
    // Methods without a request mapping annotation yield null and are skipped.
    if (actual == null) {
      return null;
    }

    // Prefix every controller mapping with the configured base path
    return rootMappingInfo.combine(actual);
  }
}
