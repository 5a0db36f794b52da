/*
 * Exposes a POST /execute endpoint that starts a named flux. The flux name from the request body
 * is resolved through the loader. The flux's input is then rebuilt by the populator from the
 * current servlet request. The request passes through a replaceable mapper, and the manager runs
 * it. The response carries the id of the resulting execution context.
 */
package io.toro.fluxengine.web;

import com.google.common.collect.ImmutableMap;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.toro.fluxengine.FluxManager;
import io.toro.fluxengine.exception.FluxNotFoundException;
import io.toro.fluxengine.model.Flux;
import io.toro.fluxengine.model.FluxExecutionRequest;
import io.toro.fluxengine.service.loader.FluxLoader;

import java.util.Objects;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.ServletWebRequest;

@ResponseBody
@Api(value = "flux", description = FluxExecutionController.DESCRIPTION)
class FluxExecutionController {

  private final FluxManager fluxManager;
  private final FluxLoader fluxLoader;
  private final FluxInputPopulator fluxInputPopulator;
  /**
   * Defaults to identity, so requests pass unchanged until a mapper is set; the setter rejects
   * null.
   */
  private Function<FluxExecutionRequest, FluxExecutionRequest> executionRequestMapper;
  protected static final String DESCRIPTION = "This API is used to manage Flux services";

  FluxExecutionController(
      final FluxManager fluxManager,
      final FluxLoader fluxLoader,
      final FluxInputPopulator fluxInputPopulator) {
    this.fluxManager = fluxManager;
    this.fluxLoader = fluxLoader;
    this.fluxInputPopulator = fluxInputPopulator;
    this.executionRequestMapper = Function.identity();
  }

  void setExecutionRequestMapper(
      Function<FluxExecutionRequest, FluxExecutionRequest> executionRequestMapper) {
    this.executionRequestMapper =
        Objects.requireNonNull(executionRequestMapper, "null executionRequestMapper");
  }

  @PostMapping("/execute")
  @ApiOperation("Execute flux services based from the payload")
  ResponseEntity executeFlux(
      @RequestBody FluxExecutionRequest executionRequest,
      HttpServletRequest request,
      HttpServletResponse response)
      throws Exception {
    // A missing name fails with NullPointerException before any lookup; an unknown name raises
    // FluxNotFoundException.
    final String fluxName = Objects.requireNonNull(executionRequest.getFluxName(), "fluxName is required");
    final Flux flux =
        fluxLoader
            .getFlux(fluxName)
            .orElseThrow(
                () -> new FluxNotFoundException(fluxName));

    // The populator receives the flux's current input, which may be null, and its result replaces
    // that input before execution, so the manager runs with request-derived input.
    flux.setInput(fluxInputPopulator.populate(flux.getInput(), new ServletWebRequest(request, response)));
    // Mapping happens after the flux is loaded by its original name, so a mapper cannot change
    // which flux runs.
    executionRequest = executionRequestMapper.apply(executionRequest);
    final long contextId = fluxManager.execute(executionRequest, flux).getId();
    return ResponseEntity.ok(
        ImmutableMap.of(
            "message", "Flux " + fluxName + " is now executing",
            "contextId", contextId));
  }
}
